/*
 * Stands in for DefaultItemAnimator's change-batch runner (library internal): cross-fades each
 * changed item from its old view to its new one.
 */
package app.animation;

import java.util.ArrayList;

import app.recycler.ChangeInfo;
import app.recycler.StandardItemAnimation;

public final class ChangeBatchRunnable implements Runnable {
    public final StandardItemAnimation animator;
    public final ArrayList changes;

    public ChangeBatchRunnable(StandardItemAnimation animator, ArrayList changes) {
        this.animator = animator;
        this.changes = changes;
    }

    @Override
    public void run() {
        for (Object item : changes) {
            ChangeInfo change = (ChangeInfo) item;
            if (change.oldHolder != null) {
                change.oldHolder.itemView.animate().alpha(0.0F).setDuration(animator.changeDuration).start();
            }
            if (change.newHolder != null) {
                change.newHolder.itemView.animate().alpha(1.0F).setDuration(animator.changeDuration).start();
            }
        }
        changes.clear();
        animator.changeBatches.remove(changes);
    }
}
