/*
 * Stands in for DefaultItemAnimator's pending change (library internal).
 */
package app.recycler;

public final class ChangeInfo {
    public final ItemHolder oldHolder;
    public final ItemHolder newHolder;

    public ChangeInfo(ItemHolder oldHolder, ItemHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }
}
