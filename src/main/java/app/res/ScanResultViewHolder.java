/*
 * Mutable holder for the icon, title and subtitle views of one result row; all three fields start
 * null.
 */
package app.res;

import android.widget.ImageView;
import android.widget.TextView;

public final class ScanResultViewHolder {
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
}
