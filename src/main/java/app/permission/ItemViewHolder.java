/*
 * Holds a list row's title and checkbox views, which ItemAdapter fills in after construction.
 */
package app.permission;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public CheckBox checkBox;

    public ItemViewHolder(View view) {
        super(view);}
}
