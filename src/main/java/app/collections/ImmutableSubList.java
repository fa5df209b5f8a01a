/*
 * A view of length elements of an ImmutableList, starting at offset.
 */
package app.collections;

import app.util.Checks;

public final class ImmutableSubList<E> extends ImmutableList<E> {

    public final ImmutableList<E> list;
    public final int offset;
    public final int length;

    public ImmutableSubList(ImmutableList<E> list, int offset, int length) {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(Checks.indexMessage(index, length, "index"));
        }
        return list.get(offset + index);
    }
}
