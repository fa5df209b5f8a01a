/*
 * Stands in for DefaultItemAnimator's batch runners (library internal): kind 0 moves each view back
 * to its place, kind 1 fades each removed view out.
 */
package app.recycler;

import java.util.ArrayList;

public final class BatchRunnable implements Runnable {
    public final StandardItemAnimation animator;
    public final ArrayList batch;
    public final int kind;

    public BatchRunnable(StandardItemAnimation animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object item : batch) {
            if (kind == 0) {
                ((MoveInfo) item).holder.itemView.animate().translationX(0.0F).translationY(0.0F)
                        .setDuration(animator.moveDuration).start();
            } else {
                ((ItemHolder) item).itemView.animate().alpha(0.0F).setDuration(animator.getRemoveDuration()).start();
            }
        }
        batch.clear();
        (kind == 0 ? animator.moveBatches : animator.removalBatches).remove(batch);
    }
}
