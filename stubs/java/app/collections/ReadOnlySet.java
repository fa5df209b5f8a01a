/*
 * Stand-in for the analytics connector's immutable set (not served): a set fixed at construction.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class ReadOnlySet extends AbstractSet<String> {
    private final HashSet<String> items;

    public ReadOnlySet(String... items) {
        this.items = new HashSet<>(Arrays.asList(items));
    }

    @Override
    public Iterator<String> iterator() {
        return java.util.Collections.unmodifiableSet(items).iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
