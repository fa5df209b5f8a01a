/*
 * Stands in for recyclerview's ViewHolder as DefaultItemAnimator keeps it (library internal).
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
