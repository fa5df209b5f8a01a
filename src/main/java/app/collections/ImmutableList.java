/*
 * Provides a read-only, random-access List base in which every query is built only on size() and
 * get(int). Mutating methods throw UnsupportedOperationException, and searching and copying walk
 * indices through get. equals and hashCode follow the java.util.List contract, so an instance
 * equals any List holding the same elements in the same order. Iteration hands out
 * ImmutableListIterator objects and sub-ranges hand out ImmutableSubList objects, both constructed
 * over this list.
 */
package app.collections;

import app.util.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList<E> extends BaseList<E> implements List<E>, RandomAccess {

    /**
     * Shared iterator over the empty singleton at index 0; listIterator returns this same instance
     * for every empty list instead of allocating a new one.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator<>(EmptyList.INSTANCE, 0);

    @Override
    public final void add(int element, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyTo(Object[] array) {
        // Copies elements in index order into slots 0 to size-1 and returns the count. The array
        // must already have at least size() slots, or the loop throws
        // ArrayIndexOutOfBoundsException partway through and leaves the earlier slots written.
        int size = size();
        for (int i = 0; i < size; i++) {
            array[i] = get(i);
        }
        return size;
    }

    @Override
    public final boolean contains(Object element) {
        // Linear scan through indexOf, so a null argument always gives false.
        return indexOf(element) >= 0;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        // A reference to the same object returns true at once. Every failed check below breaks out
        // of the labelled block to the shared false assignment.
        if (other != this) {
            compare:
            {
                if (other instanceof List) {
                    List list = (List) other;
                    int size = size();
                    if (size == list.size()) {
                        // Random-access lists are compared position by position with get. For
                        // example, [a, b] against [a, c] stops at index 1 and returns false.
                        if (list instanceof RandomAccess) {
                            for (int i = 0; i < size; i++) {
                                if (!Objects.equals(get(i), list.get(i))) {
                                    break compare;
                                }
                            }
                            return z;
                        }
                        // Other lists are walked with both iterators advancing in step. Equality
                        // needs every pair to match and both iterators to run out at the same
                        // time.
                        ImmutableListIterator<E> listIterator = listIterator(0);
                        Iterator item = list.iterator();
                        do {
                            if (!listIterator.hasNext()) {
                                if (!item.hasNext()) {
                                    return true;
                                }
                                break;
                            }
                        } while (item.hasNext() && Objects.equals(listIterator.next(), item.next()));
                    }
                }
            }
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int size = size();
        // Uses the same formula as List.hashCode, so equal lists of any implementation hash alike.
        // For the Integers [1, 2] this gives (31*1+1)*31+2 = 994.
        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            hashCode = (hashCode * 31) + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public ImmutableList subList(int fromIndex, int endIndex) {
        Checks.checkRange(fromIndex, endIndex, size());
        int length = endIndex - fromIndex;
        // A length equal to size() returns the list itself, and a zero length returns the shared
        // empty list. Anything else becomes an offset view: subList(2, 5) on ten elements gives
        // ImmutableSubList(this, 2, 3).
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return EmptyList.INSTANCE;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }

    @Override
    public final int indexOf(Object obj) {
        // Null never matches, because the search calls equals on the argument. The first index
        // whose element equals obj is returned.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator<E> iterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableListIterator<E> listIterator(int index) {
        int size = size();
        // Accepts 0 through size() inclusive, where size() places the iterator past the end. For
        // an empty list only index 0 passes, and the shared EMPTY_ITERATOR is returned.
        if (index >= 0 && index <= size) {
            if (isEmpty()) {
                return EMPTY_ITERATOR;
            }
            return new ImmutableListIterator(this, index);
        }
        throw new IndexOutOfBoundsException(Checks.indexMessage(index, size, "index"));
    }

    @Override
    public final int lastIndexOf(Object obj) {
        // Scans from the end so the highest matching index wins; null returns -1, as in indexOf.
        if (obj == null) {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final E set(int i, Object element) {
        throw new UnsupportedOperationException();
    }
}
