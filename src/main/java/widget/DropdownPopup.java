/*
 * A drop-down popup window with the delayed work that runs while it is pressed: the handler posts
 * delayedRunnable while a touch stays inside the showing popup, and removes it when the touch ends
 * (SettingsTouchListener kind 1).
 */
package widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public final class DropdownPopup {
    public final PopupWindow popupWindow;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable delayedRunnable;

    public DropdownPopup(PopupWindow popupWindow, Runnable delayedRunnable) {
        this.popupWindow = popupWindow;
        this.delayedRunnable = delayedRunnable;
    }
}
