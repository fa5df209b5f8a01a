/*
 * Holds the title, message and time text views for one activity row.
 */
package activity.log;

import android.widget.TextView;

public final class ActivityViewHolder {

  public TextView titleView;
  public TextView messageView;
  public TextView timeView;

  public ActivityViewHolder() {
  }
}
