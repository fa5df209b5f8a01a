/*
 * Restores backed-up data for the user. It shows the device's current contact count. On doRestore
 * it builds a JSON request from the backup key, the email, the optional RestoreFile extra and the
 * chosen data type, and sends it to restoreUrl through ServerRequestTask. saveBackupInfo stores
 * the returned backup date and contact count in "AppPreference", where BackupRestoreActivity reads
 * them. restoreContactIfMissing and insertContact write one contact into the device address book
 * unless a contact with the same name and phone already exists. The static helpers take the
 * Restore instance as an explicit parameter.
 */
package com.velratro.android.security.BackupRestore;

import app.ui.actions.RestoreReplyListener;

import app.ui.actions.ClickActionListener;
import app.ui.actions.ServerRequestTask;

import com.velratro.android.security.base.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationStatus;

import java.util.ArrayList;
import java.util.TreeSet;

import app.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Restore extends BaseActivity{

    private TreeSet<Integer> dataType = new TreeSet<Integer>();
    public RegistrationStatus registrationStatus;
    public CheckBox contactsCheckBox, smsCheckBox;
    public LinearLayout restoreLayout;
    public TextView contactCountView;
    public ProgressDialog progressDialog;
    public Restore self;
    public String pendingLabel = "";
    public String pendingFile = "";
    /**
     * One request object serves the whole screen. Each doRestore call puts into it again,
     * replacing keys that were already set.
     */
    public final JSONObject requestParams = new JSONObject();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);


        contactsCheckBox = (CheckBox) findViewById(R.id.rstr_contact_type);
        smsCheckBox = (CheckBox) findViewById(R.id.rstr_sms_type);
        contactCountView = (TextView) findViewById(R.id.total_contacts_count);
        TextView contactCountLabel = (TextView) findViewById(R.id.total_contacts_label);
        restoreLayout = (LinearLayout) findViewById(R.id.restore_layout);
        LinearLayout smsLayout= (LinearLayout) findViewById(R.id.rstr_sms_layout);
        registrationStatus = RegistrationStatus.load(this);
        self = this;

        // Queries every row of the Contacts table to display the current device total.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        contactCountView.setText(Integer.toString(cursor.getCount()) + " " +
                (getResources().getString(R.string.backup_no_of_contacts)));
        cursor.close();

        // A tap on restoreLayout goes to ClickActionListener with code 1.
        restoreLayout.setOnClickListener(
                new ClickActionListener(1, this));
    }

    public void doRestore(View v) throws JSONException {

        JSONObject json = requestParams;
        // Only SMS selected is refused with a toast; any selection that includes contacts, or no
        // selection, continues.
        if (smsCheckBox.isChecked() && !contactsCheckBox.isChecked()) {
            Toast.makeText(Restore.this, "SMS Restore is not currently compatible with Android 4.4+ devices", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing is sent if the activity started without extras. A non-empty RestoreFile is
            // sent as backupLabel. An empty one, which BackupRestoreActivity passes for check key
            // 1, sends only ProductKey and email.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                String restoreFile = b.getString("RestoreFile");
                try {
                    if (!restoreFile.equals("")) {
                        json.put("ProductKey", AppUtils.getBackupKey(Restore.this));
                        json.put("backupLabel", restoreFile);
                        json.put("email", registrationStatus.getEmail());
                    } else {
                        json.put("ProductKey", AppUtils.getBackupKey(Restore.this));
                        json.put("email", registrationStatus.getEmail());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each later put overwrites "type", so the final value is 1 for contacts only, 0
                // for SMS only and 2 for both. For example, with both boxes checked, "type" is
                // written as 1, then 0, then 2.
                if (contactsCheckBox.isChecked()) {
                    json.put("type", "1");
                }
                if (smsCheckBox.isChecked()) {
                    json.put("type", "0");
                }
                if (contactsCheckBox.isChecked() && (smsCheckBox.isChecked())) {
                    json.put("type", "2");
                }
                // With neither box checked, a toast asks for a type and no request is sent.
                if (!contactsCheckBox.isChecked() && !smsCheckBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), getResources().
                            getString(R.string.select_backup_type), Toast.LENGTH_LONG).show();
                } else {
                    // The request goes to restoreUrl, with a RestoreReplyListener for this
                    // activity.
                    new ServerRequestTask(Restore.this, new RestoreReplyListener
                            (Restore.this), json).execute(new
                            String[]{String.valueOf(K7Application.restoreUrl)});
                }
            }
        }
    }

    /**
     * Stores last_backup_date as BackupDate; optString gives "" if the key is absent. Only when
     * contacts are checked, it also writes BackupContacts and sets BackupSms to "Nil". Each value
     * is committed separately.
     */
    public static void saveBackupInfo(Restore self, JSONObject backupInfo) {
        String lbd = backupInfo.optString("last_backup_date");
        self.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit().
                putString("BackupDate", lbd).commit();

        if (self.contactsCheckBox.isChecked()) {
            // An empty contactCount stores the no-contacts message. Otherwise the count gets "
            // Contacts" appended; for example, "42" becomes "42 Contacts".
            if (backupInfo.optString("contactCount").equals("")) {
                String contactCount = "No Contacts available to get restored";
                self.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit().
                        putString("BackupContacts", contactCount).commit();
            } else {
                String contactCount = backupInfo.optString("contactCount") + " Contacts";
                self.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit().
                        putString("BackupContacts", contactCount).commit();
            }
            String sms = "Nil";
            self.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit().
                    putString("BackupSms", sms).commit();
        }
    }


    /**
     * Walks every contact. For each one whose display name equals name, it checks that contact's
     * phone rows for an exact string match with phone, so differently formatted numbers count as
     * different. A match stops the walk with no insert. An empty table inserts at once.
     */
    public static void restoreContactIfMissing(Restore self, String name, String phone, String email) {
        int i;
        boolean contactStatus = false;

        Cursor cursor = self.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cursor.getCount() == 0) {
            self.insertContact(name, phone, email);
        } else if (cursor.getCount() > 0) {
            for (i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                if (contactName != null && contactName.equals(name)) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phoneCursor = self.getApplicationContext().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    for (int i1 = 0; i1 < phoneCursor.getCount(); i1++) {
                        phoneCursor.moveToNext();
                        String phoneNumber = phoneCursor.getString(phoneCursor.
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (phone.equals(phoneNumber)) {
                            contactStatus = true;
                            break;
                        }
                    }
                    phoneCursor.close();
                }
                if (contactStatus == true)
                    break;
                // Reaching the last row without a match inserts the contact. For example, with 3
                // contacts and no match, the insert happens at i = 2, because i + 1 equals 3.
                if(i + 1 == cursor.getCount())
                    self.insertContact(name, phone, email);
            }
        } else {
            Toast.makeText(self.getApplicationContext(), self.getResources().
                    getString(R.string.message_contacts_unavailable), Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }


    /**
     * Builds a single batch. First comes a raw contact with null account type and name; then name,
     * mobile phone and work email data rows, each linked by back reference to the raw contact id
     * made by operation 0. Null arguments skip their row.
     */
    public final void insertContact(String name, String phone, String emailAddress) {
        ArrayList<ContentProviderOperation>  operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        if (name != null) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }
        if (phone != null) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (emailAddress != null) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, emailAddress)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        // applyBatch runs all operations together. Any exception is printed and shown as a toast
        // instead of being thrown to the caller.
        try {
            ContentResolver contentResolver = getContentResolver();
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onK7LogoClicked(View view) {
        Intent intent = new Intent(Restore.this, DashboardActivity.class);
        // REORDER_TO_FRONT brings an existing Dashboard instance forward instead of starting a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public String dialogTitle = "";
    public String dialogMessage = "";

    @Override
    public void onHelpClicked(View view) {
        // Fills the shared title and message fields, then shows them in a dialog whose OK button
        // only closes it.
        dialogTitle = getResources().getString(R.string.restore_head);
        dialogMessage = getResources().getString(R.string.message_usehelp_Restore);

        new AlertDialog.Builder(this).
                setTitle(dialogTitle).
                setMessage(dialogMessage).
                setPositiveButton(R.string.dialog_ok, null).create().show();
    }
}
