/*
 * Holds a list row's title and checkbox views, which ItemAdapter fills in after construction.
 */
package app.permission;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import recycler.ViewHolder;

public final class ItemViewHolder extends ViewHolder {
    public TextView titleView;
    public CheckBox checkBox;

    public ItemViewHolder(View view) {
        super(view);}
}
