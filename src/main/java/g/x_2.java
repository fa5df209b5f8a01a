/*
 * Stands for appcompat's package-private AppCompatDelegateImpl as ComponentDelegate's menu
 * callback reaches it: l is its window, and r(menu) closes the action menu of menu.
 */
package g;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class x_2 {

    public Window l;

    public abstract void r(MenuBuilder menu);
}
