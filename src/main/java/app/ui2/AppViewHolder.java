/*
 * Holds the icon and label views of one app row for reuse.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    public ImageView icon;
    public TextView label;
}
