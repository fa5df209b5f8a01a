/*
 * An item view with its adapter position and state flags, as CallbackAdapter's copy of the
 * RecyclerView position updates reads it: 2 update, 8 removed, 128 ignored, 1024 adapter
 * position unknown.
 */
package app.recycler;

import android.view.View;

public class ViewHolder {
    public final View itemView;
    public int position;
    public int flags;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public boolean isIgnored() {
        return (flags & 128) != 0;
    }

    public boolean isRemoved() {
        return (flags & 8) != 0;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    /** Moves the position by offset; a holder still in the cache also drops its stale flags. */
    public void offsetPosition(int offset, boolean cached) {
        position += offset;
        if (cached) {
            flags &= ~1024;
        }
        if (itemView.getLayoutParams() instanceof ItemLayoutParams) {
            ((ItemLayoutParams) itemView.getLayoutParams()).insetsDirty = true;
        }
    }
}
