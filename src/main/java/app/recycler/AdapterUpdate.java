/*
 * One recorded adapter change: command 1 add, 2 remove, 4 update, 8 move, starting at
 * positionStart and covering itemCount items.
 */
package app.recycler;

public final class AdapterUpdate {
    public int command;
    public int positionStart;
    public int itemCount;
}
