/*
 * Turns the shared phone-number list screen into the call blacklist, backed by the
 * "call_black_list" table. onCreate relies on the parent to create listDbHelper, listAdapter and
 * listView, then loads the stored numbers and sets the title, details text and icon. The add and
 * delete handlers change the adapter and the table together, so the list on screen matches the
 * stored rows.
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

public class CallBlackListActivity extends PrivacyListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Numbers are loaded only when the layout has the list view; without it the table is not
        // read.
        if (listView != null) {
            ArrayList<String> list = listDbHelper.listPhoneNumbers("call_black_list");
            listAdapter.addAll(list);
        }

        TextView title = findViewById(R.id.txt_activity_title);
        if (title != null) {
            title.setText(R.string.call_blacklist_title);
        }
        TextView filteringDetails = findViewById(R.id.txt_filtering_details);
        if (filteringDetails != null) {
            filteringDetails.setText(R.string.call_details_black);
        }
        ImageView imageView = findViewById(R.id.img_filter_type);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_black_list);
        }

    }

    public void onDeleteButtonClicked(View v) {
        // Each row's delete view carries its phone number as its tag; the number leaves the
        // adapter and then the table.
        String contact = (String) v.getTag();
        listAdapter.remove(contact);
        listDbHelper.removePhoneNumber("call_black_list", contact);
    }

    public void onAddButtonClicked(View view) {
        EditText textBox = findViewById(R.id.txt_number_to_add);
        if (textBox != null) {
            String contact = textBox.getText().toString();
            // Input that is not a well-formed SMS address is ignored without a message, and the
            // text stays in the box.
            if (PhoneNumberUtils.isWellFormedSmsAddress(contact)) {
                // Duplicates are found by exact string match, so "5551234" and "555-1234" count as
                // different numbers and can both be stored.
                if (!listAdapter.items.contains(contact)) {
                    listDbHelper.addPhoneNumber("call_black_list", contact);
                    listAdapter.add(contact);
                    // The input box is cleared only after the number is saved and shown.
                    textBox.setText("");

                    if (listView != null) {
                        // Re-applies the bold condensed font across the list view so the newly
                        // added row uses it too.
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
        setTitleAndSubtitle(R.string.bc_call_black_list_title, R.string.bc_call_black_list_description);
    }
}
