/*
 * Turns the shared phone-number list screen into the call whitelist, backed by the
 * "call_white_list" table. onCreate uses the listDbHelper, listAdapter and listView that the
 * parent's onCreate creates, loads the stored numbers, and sets the whitelist title, details text
 * and icon. Adding and deleting always touch the adapter and the table together, keeping the
 * visible list and the stored rows the same.
 */
package com.velratro.android.security.privacy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.R;

import java.util.ArrayList;

import app.common.AppUtils;

public class CallWhiteListActivity extends PrivacyListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The table is read only when the layout supplies the list view.
        if (listView != null) {
            ArrayList<String> list = listDbHelper.listPhoneNumbers("call_white_list");
            listAdapter.addAll(list);
        }

        TextView title = findViewById(R.id.txt_activity_title);
        if (title != null) {
            title.setText(R.string.call_whitelist_title);
        }
        TextView filteringDetails = findViewById(R.id.txt_filtering_details);
        if (filteringDetails != null) {
            filteringDetails.setText(R.string.call_details_white);
        }
        ImageView imageView = findViewById(R.id.img_filter_type);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_white_list);
        }
    }

    public void onDeleteButtonClicked(View v) {
        // The tapped view's tag holds the phone number to remove from both the adapter and the
        // table.
        String contact = (String) v.getTag();
        listAdapter.remove(contact);
        listDbHelper.removePhoneNumber("call_white_list", contact);
    }

    public void onAddButtonClicked(View view) {
        EditText textBox = findViewById(R.id.txt_number_to_add);
        if (textBox != null) {
            String contact = textBox.getText().toString();
            // A number that fails the SMS address check is dropped silently, leaving the typed
            // text in place.
            if (PhoneNumberUtils.isWellFormedSmsAddress(contact)) {
                // The duplicate check compares exact strings, so "+15551234" and "15551234" would
                // both be accepted.
                if (!listAdapter.items.contains(contact)) {
                    listDbHelper.addPhoneNumber("call_white_list", contact);
                    listAdapter.add(contact);
                    // The box is emptied only after a successful add.
                    textBox.setText("");

                    if (listView != null) {
                        // Re-applies the bold condensed font over the list view so the new row
                        // gets it as well.
                        applyTypeface(listView, Typeface.createFromAsset(getAssets(),
                                "fonts/Roboto-BoldCondensed.ttf"));
                    }
                } else {
                    Toast.makeText(activity, AppUtils.getResourceString(activity,
                                    R.string.duplicate_contact_alert_message),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.bc_call_white_list_title, R.string.bc_call_white_list_description);
    }
}
