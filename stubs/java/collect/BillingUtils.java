// Stand-in for Play Billing's internal immutable-list helpers (Play Billing is not served).
package collect;

import app.collections.EmptyList;
import app.collections.ImmutableList;
import app.collections.ImmutableListIterator;

import java.util.Objects;

public final class BillingUtils {
    public static final ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;

    /** An immutable list of the first count elements of items. */
    public static ImmutableList asImmutableList(int count, Object[] items) {
        if (count == 0) {
            return EmptyList.INSTANCE;
        }
        return new ImmutableList<Object>() {
            @Override
            public int size() {
                return count;
            }

            @Override
            public Object get(int index) {
                Objects.checkIndex(index, count);
                return items[index];
            }
        };
    }
}
