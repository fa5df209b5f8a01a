/*
 * A drop-down list shown in a popup window: the window and the list inside it.
 */
package app.widget;

import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopup {
    public PopupWindow popupWindow;
    public ListView dropDownList;

    public void dismiss() {
        popupWindow.dismiss();
    }
}
