/*
 * Stands in for appcompat's DropDownListView (library internal): a list whose drawable state is
 * refreshed after a hover change.
 */
package app.widget;

import android.content.Context;
import android.widget.ListView;

public class PopupListView extends ListView {
    public Runnable hoverRunnable;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
