/*
 * The action-menu presenter as CallbackAdapter's menu callbacks see it: menu is its root menu, and
 * callback the callback it reports menu events to.
 */
package app.menuview;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public final class ActionPresenter {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}
