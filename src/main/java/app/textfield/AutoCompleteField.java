/*
 * A text field with a suggestion drop-down (popup); applyItem puts a chosen suggestion into the
 * field without filtering again.
 */
package app.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import app.widget.ListPopup;

public class AutoCompleteField extends AutoCompleteTextView {
    public ListPopup popup;

    public AutoCompleteField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void applyItem(AutoCompleteField field, Object item) {
        field.setText(field.convertSelectionToString(item), false);
    }
}
