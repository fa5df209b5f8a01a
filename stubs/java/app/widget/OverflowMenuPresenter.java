/*
 * Stands in for appcompat's ActionMenuPresenter as seen from a Toolbar (library internal): finds
 * the toolbar's menu view and shows its overflow menu.
 */
package app.widget;

import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public final class OverflowMenuPresenter {
    public final ActionMenuView menuView;

    public OverflowMenuPresenter(ActionMenuView menuView) {
        this.menuView = menuView;
    }

    /** The toolbar's menu view, or null when it has none yet. */
    public static ActionMenuView menuViewOf(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                return (ActionMenuView) child;
            }
        }
        return null;
    }

    public static OverflowMenuPresenter of(ActionMenuView menuView) {
        return new OverflowMenuPresenter(menuView);
    }

    public boolean showOverflow() {
        return menuView.showOverflowMenu();
    }
}
