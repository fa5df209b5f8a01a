/*
 * Mutable holder for the icon and label views of one app row; both fields start null.
 */
package app.res;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppItemViewHolder {
    public ImageView icon;
    public TextView label;
}
