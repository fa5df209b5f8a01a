/*
 * Stands in for the settle runnable state of material's BottomSheetBehavior (library internal):
 * the behaviour, its drag helper, the target state and whether a settle step is posted.
 */
package app.sheet;

import android.view.View;

import app.drag.DragHelper;

public final class SheetSettleTracker {
    public final Object behavior;
    public final View view;
    public final DragHelper dragHelper;
    public int targetState;
    public boolean settlePosted;
    public Runnable step;

    public SheetSettleTracker(Object behavior, View view, DragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    /** Posts the next settle step towards state. */
    public void continueSettling(int state) {
        targetState = state;
        if (!settlePosted && step != null) {
            view.postOnAnimation(step);
            settlePosted = true;
        }
    }
}
