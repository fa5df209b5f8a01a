/*
 * The shared empty ImmutableList.
 */
package app.collections;

import app.util.Checks;

public final class EmptyList extends ImmutableList<Object> {

    public static final EmptyList INSTANCE = new EmptyList();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException(Checks.indexMessage(index, 0, "index"));
    }
}
