/*
 * An adapter that shows ListItem entries as rows, each with a title and a checkbox.
 * onCreateViewHolder inflates a row and caches its two views in an ItemViewHolder.
 * onBindViewHolder copies the item's title and checked state into those views and attaches an
 * ActionClickListener that carries the adapter, the item and its position.
 */
package app.permission;

import app.db.entity.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.ActionClickListener;

import com.velratro.android.security.settings.GeneralSettings;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * Must be set before the first count or bind call, because getItemCount reads its size
     * directly.
     */
    public List items;
    public GeneralSettings settings;

    @Override // RecyclerView.Adapter
    public int getItemCount() {
        return items.size();
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        ListItem listItem = (ListItem) items.get(i);

        itemViewHolder.titleView.setText(listItem.fieldName);
        boolean isChecked = listItem.fieldStatus;
        CheckBox checkBox = itemViewHolder.checkBox;
        checkBox.setChecked(isChecked);
        // A new listener is attached on every bind and replaces the one from the row's previous
        // item, so a click always reports the item and position currently shown.
        checkBox.setOnClickListener(new ActionClickListener(this, listItem, i));
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = inflater.inflate(com.velratro.android.security.R.layout.branched_ax_node_info, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(inflate);
        itemViewHolder.titleView = (TextView) inflate.findViewById(com.velratro.android.security.R.id.interpolator_path_header);
        itemViewHolder.checkBox =  inflate.findViewById(com.velratro.android.security.R.id.enterAlways_then);

        return itemViewHolder;
    }
}
