/*
 * Base screen for editable phone-number lists: onCreate sets the layout and fonts and creates the
 * SecurityDbHelper, the MultiTypeAdapter and the ListView with its empty view, which subclasses
 * fill after calling super.onCreate. The fetch button checks READ_CONTACTS and, when granted,
 * opens the phone-number picker with request code 1001. onActivityResult looks up the picked
 * number and puts it in the input box for the subclass's add handler. Without the permission, the
 * user sees either a rationale dialog or the system request with code 100.
 */
package com.velratro.android.security.privacy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velratro.android.security.R;

import com.velratro.android.security.base.BaseActivity;

import app.database.SecurityDbHelper;
import app.ui2.MultiTypeAdapter;
import app.ui.DismissClickListener;
import app.ui.actions.RetryPermissionListener;

import androidx.core.content.ContextCompat;

public class PrivacyListActivity extends BaseActivity {
    public SecurityDbHelper listDbHelper;
    public MultiTypeAdapter listAdapter;
    public ListView listView;
    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts and helpers; null before
     * then.
     */
    public PrivacyListActivity activity = null;
    /**
     * Every permission here must be granted before the contact picker opens.
     */
    public final String [] contactPermissions = {
            Manifest.permission.READ_CONTACTS
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results carrying data are handled, and of those only request code 1001.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1001) {
                // The picked Uri ends with the phone row's _ID, which the query below matches to
                // read its NUMBER column.
                String contactId = data.getData().getLastPathSegment();
                Cursor phones = null;
                String contactNumber = "";
                try {
                    phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone._ID + " = ?",
                            new String[]{contactId}, null);
                    if (phones != null) {
                        int contactNumberColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (phones.moveToFirst()) {
                            contactNumber = phones.getString(contactNumberColumnIndex);
                        }
                    }
                }
                catch (Exception exp) {
                    exp.getMessage();
                }
                finally {
                    if (phones != null) {
                        phones.close();
                    }
                }
                // An empty number shows the fetch-failed toast and leaves the input box untouched.
                if (contactNumber != null && contactNumber.length() == 0) {
                    Toast.makeText(activity,
                            getResources().getString(R.string.fetch_contact_exception),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                EditText txtNumber = findViewById(R.id.txt_number_to_add);
                if (txtNumber != null)
                    txtNumber.setText(contactNumber);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_1);

        activity = this;
        ViewGroup root = findViewById(R.id.scroll_content_layout);
        // Bold condensed goes over the whole content first, and the input box then gets the light
        // font; this order keeps the input light.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf");
        applyTypeface(root, typeface);

        EditText numberToAdd = findViewById(R.id.txt_number_to_add);
        if (numberToAdd != null) {
            numberToAdd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        }

        // The helper and adapter are created here, so subclasses may use them only after
        // super.onCreate returns.
        listDbHelper = new SecurityDbHelper(activity, 1);
        listAdapter = new MultiTypeAdapter(activity);

        listView = findViewById(R.id.list_privacy_contacts);
        if (listView != null) {
            listView.setAdapter(listAdapter);
            View emptyView = findViewById(R.id.no_contacts_view);
            // The empty view is shown while the adapter has no items.
            listView.setEmptyView(emptyView);
        }
    }

    public void onFetchPhoneNumberClicked(View v) {
        // Adds up the check results; PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the
        // sum is 0 only when every listed permission is granted, and one denial gives -1.
        int result = 0;
        for (String perm : contactPermissions) {
            result += ContextCompat.checkSelfPermission(activity, perm);
        }
        if (result == PackageManager.PERMISSION_GRANTED)   {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 1001);
        } else {
            // After an earlier denial a dialog explains the need, with a positive button that
            // retries the request and a negative one that dismisses; otherwise the system request
            // is made at once with code 100.
            if(shouldShowRequestPermissionRationale(contactPermissions[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.alert_title_reduced_privacy));
                String message = getResources().getString(R.string.contact_permission_denied_hint);
                builder.setMessage(message);

                String positiveText = getResources().getString(R.string.dialog_action_text_enable_permission);
                builder.setPositiveButton(positiveText, new RetryPermissionListener(this, 2));

                String negativeText = getResources().getString(R.string.dialog_action_text_deny_permission);
                builder.setNegativeButton(negativeText, new DismissClickListener(8));

                builder.show();
            } else {
                requestPermissions(contactPermissions, 100);
            }
        }
    }
}
