/*
 * Read-only collection base of ImmutableList: the mutators inherited from AbstractCollection
 * throw UnsupportedOperationException, and copyTo writes the elements into an array.
 */
package app.collections;

import java.util.AbstractCollection;

public abstract class BaseList<E> extends AbstractCollection<E> {

    public abstract int copyTo(Object[] array);
}
