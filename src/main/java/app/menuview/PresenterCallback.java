/*
 * The callback of the action-menu presenter's popups.
 */
package app.menuview;

import androidx.appcompat.view.menu.MenuPresenter;

public interface PresenterCallback extends MenuPresenter.Callback {
}
