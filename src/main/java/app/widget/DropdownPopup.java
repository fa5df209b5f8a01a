/*
 * The drop-down list of a spinner: the spinner it belongs to and the adapter it lists.
 */
package app.widget;

import android.widget.ListAdapter;
import android.widget.Spinner;

public class DropdownPopup extends ListPopup {
    public Spinner spinner;
    public ListAdapter listAdapter;
}
