/*
 * Stands in for the drag helper of material's BottomSheetBehavior (library internal): wraps the
 * customview ViewDragHelper.
 */
package app.drag;

import androidx.customview.widget.ViewDragHelper;

public final class DragHelper {
    public final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** True while the captured view is still settling. */
    public boolean settle() {
        return helper.continueSettling(true);
    }
}
