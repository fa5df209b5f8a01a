/*
 * Holds a window's decor view for the insets controller, as androidx's
 * SoftwareKeyboardControllerCompat does (that class is newer than the served androidx core).
 */
package decor;

import android.view.View;

public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
