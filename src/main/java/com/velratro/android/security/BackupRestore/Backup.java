/*
 * Lets the user back up the device contacts to the server. onCreate shows the contact count and
 * wires the backup row to a click listener, and doBackup starts an ActionTask when the checkbox is
 * ticked. doBackupold assembles the request in the shared backupJson field from the registration
 * e-mail, the product key, a label from the intent and a contact payload built by one of the two
 * builder methods. It then hands off to startBackupUpload, which posts backupJson through a
 * ServerRequestTask unless there are no contacts. Each builder walks the contacts table and runs
 * one phone query and one email query per contact.
 */
package com.velratro.android.security.BackupRestore;

import app.ui.actions.ServerRequestTask;
import app.ui.actions.ClickActionListener;

import app.ui.actions.BackupReplyListener;

import app.ui.actions.ActionTask;

import com.velratro.android.security.base.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationStatus;

import java.text.SimpleDateFormat;

import app.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backup extends BaseActivity {
    public Backup activity;
    public LinearLayout backupLayout;
    public CheckBox backupCheckBox;
    public TextView contactCountText;
    /**
     * Reused by onHelpClicked, which overwrites both before building its dialog.
     */
    public String dialogMessage = "", dialogTitle = "";

    public ProgressDialog progressDialog;
    public String backupDate;
    public RegistrationStatus st;

    /**
     * Final and never cleared, so keys put by one doBackupold call stay for the next; repeated
     * puts overwrite the same keys, and startBackupUpload sends whatever the object holds at that
     * moment.
     */
    public final JSONObject backupJson = new JSONObject();
    public JSONObject basicBackup, fullBackup;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        activity = this;

        backupCheckBox = findViewById(R.id.checkBox1);
        contactCountText = findViewById(R.id.contactCount);
        backupLayout = findViewById(R.id.backupLayout);
        // Loaded once here; doBackupold reads the e-mail from it.
        st = RegistrationStatus.load(this);

        // Get contact count
        try {
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            int count = cur.getCount();
            cur.close();
            // For example, 42 rows give "42 " followed by the localized Contacts string.
            contactCountText.setText(Integer.toString(count) + " " + getResources().getString(R.string.Contacts));

            // The listener is set only after the count succeeds, so a failure reading contacts
            // also leaves the row without a click listener.
            backupLayout.setOnClickListener(new ClickActionListener(0, this));

        } catch (Exception e) {
            // Contacts not readable; the count stays empty.
        }

    }

    // Click events
    public void doBackup(View view) {
        // The ticked checkbox is the only selectable backup method; when it is unticked, a toast
        // asks the user to choose one instead.
        if (backupCheckBox.isChecked()) {
            new ActionTask(this, 0).execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectDes_BackupMethod), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Does all its work on the calling thread, including every contact query, and throws
     * JSONException if a put fails.
     */
    public void doBackupold(View view) throws JSONException {

        ContentResolver cr = getContentResolver();

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        int contactCount = cur.getCount();
        cur.close();

        long tsLong = System.currentTimeMillis();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current time in the default time zone as year-month-day followed by 24-hour
        // hours:minutes:seconds.
        backupDate = sfd.format(new java.sql.Date(tsLong));

        // Reset so that a payload from an earlier call is not kept when this call builds nothing.
        basicBackup = null;
        fullBackup = null;

        Bundle activityData = getIntent().getExtras();

        // Without extras no account keys are written, so backupJson holds only the type, payload
        // and count below, plus anything left from an earlier call.
        if (activityData != null) {
            String label = activityData.getString("UserLabel");
            // An empty label leaves out backupLabel; otherwise the same three account fields are
            // written along with it.
            if (label.equals("")) {
                backupJson.put("ProductKey", AppUtils.getCheckKey(this));
                backupJson.put("email", st.getEmail());
                backupJson.put("last_backup_date", backupDate);
            } else {
                backupJson.put("backupLabel", label);
                backupJson.put("ProductKey", AppUtils.getCheckKey(this));
                backupJson.put("email", st.getEmail());
                backupJson.put("last_backup_date", backupDate);
            }
        }

        if (backupCheckBox.isChecked()) {
            basicBackup = buildContactBackupWithoutSms();
            backupJson.put("type", "1");
            backupJson.put("backupcontent", basicBackup);
            backupJson.put("contactCount", contactCount);
        }

        // With the checkbox ticked both blocks run, so the type "2" full payload replaces the type
        // "1" basic one under the same keys; only the last put survives.
        if (backupCheckBox.isChecked()) {
            fullBackup = buildContactBackup();
            backupJson.put("type", "2");
            backupJson.put("backupcontent", fullBackup);
            backupJson.put("contactCount", contactCount);
        }

        if (backupCheckBox.isChecked()) {
            if (backupCheckBox.isChecked()) {
                // The row count of the first contacts query decides whether anything is sent: zero
                // shows the no_contacts toast instead of uploading.
                startBackupUpload(contactCount, getResources().getString(R.string.no_contacts));
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectDes_BackupMethod), Toast.LENGTH_LONG)
                    .show();;
        }

    }


    @Override
    public void onHelpClicked(View view) {

        dialogTitle = getResources().getString(R.string.help_backup);
        dialogMessage = getResources().getString(R.string.help_body_backup);

        AlertDialog.Builder logBuilder = new AlertDialog.Builder(this)
                .setTitle(dialogTitle).setMessage(dialogMessage)
                .setPositiveButton(R.string.OK, null);

        AlertDialog logDlg = logBuilder.create();
        // The OK button has no listener, so pressing it only dismisses the dialog.
        logDlg.show();
    }

    @Override
    public void onK7LogoClicked(View view) {
        // REORDER_TO_FRONT reuses an existing dashboard instance when one is already in the task.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Builds {"Contact": [...], "Sms": []}, where each contact entry holds ContactId, ContactName,
     * a PhoneNumbers array and an "Email(s)" array; the Sms array is always empty here.
     */
    public final JSONObject buildContactBackup() throws JSONException {
        JSONArray c_info = new JSONArray();

        ContentResolver cr = getContentResolver();

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);


        // An empty table skips the loop and still returns the wrapper with an empty Contact array.
        if (cur.getCount() > 0) {

            while (cur.moveToNext()) {

                JSONObject jsonChildNode = new JSONObject();

                String id = cur
                        .getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                // The id is passed as a selection argument so the CONTACT_ID = ? filter returns
                // only this contact's phone rows.
                String[] idArray = new String[1];
                idArray[0] = id;

                jsonChildNode.put("ContactId", id);
                jsonChildNode.put("ContactName", name);

                JSONArray phoneN = new JSONArray();
                JSONArray email_id = new JSONArray();
                Cursor pCur = getApplicationContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", idArray, null);

                while (pCur.moveToNext()) {

                    phoneN.put(pCur.getString(
                            pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
                pCur.close();

                jsonChildNode.put("PhoneNumbers", phoneN);


                // A second query per contact collects every e-mail address, so n contacts cost
                // 2n+1 queries in total.
                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);

                while (emailCur.moveToNext()) {
                    email_id.put(emailCur.getString(emailCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA)));
                }
                emailCur.close();

                jsonChildNode.put("Email(s)", email_id);
                c_info.put(jsonChildNode);
            }
        }

        cur.close();

        JSONArray jsonSmsArray = new JSONArray();
        JSONObject data = new JSONObject();
        try {
            data.put("Contact", c_info);
            data.put("Sms", jsonSmsArray);

        } catch(JSONException e) {
            e.printStackTrace();

        }
        return data;
    }

    /**
     * Produces the same per-contact entries as buildContactBackup; the only difference in the
     * output is that Sms holds the empty string rather than an empty array.
     */
    public final JSONObject buildContactBackupWithoutSms() throws JSONException {
        JSONArray c_info = new JSONArray();

        ContentResolver cr = getContentResolver();

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cur.getCount() > 0) {

            while (cur.moveToNext()) {

                JSONObject jsonChildNode = new JSONObject();

                String id = cur
                        .getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                String[] idArray = new String[1];
                idArray[0] = id;

                jsonChildNode.put("ContactId", id);
                jsonChildNode.put("ContactName", name);

                JSONArray phoneN = new JSONArray();
                JSONArray email_id = new JSONArray();
                Cursor pCur = getApplicationContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", idArray, null);

                while (pCur.moveToNext()) {
                    String phoneNumer = pCur.getString(
                            pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));

                    phoneN.put(phoneNumer);
                }
                pCur.close();

                jsonChildNode.put("PhoneNumbers", phoneN);


                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);

                while (emailCur.moveToNext()) {
                    email_id.put(emailCur.getString(emailCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA)));
                }
                emailCur.close();

                jsonChildNode.put("Email(s)", email_id);
                c_info.put(jsonChildNode);
            }
        }

        cur.close();

        JSONObject data = new JSONObject();
        try {
            data.put("Contact", c_info);
            data.put("Sms", "");

        } catch(JSONException e) {
            e.printStackTrace();

        }
        return data;
    }

    /**
     * contCount is used only as a zero test; any positive value sends backupJson, with the backup
     * URL as the task's single argument.
     */
    public final void startBackupUpload(int contCount, String errorStr) {
        try {
            if (contCount == 0) {
                Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_SHORT).show(); //report on GUI
            } else {
                new ServerRequestTask(this, new BackupReplyListener(this), backupJson)
                        .execute(new String[]{K7Application.backupUrl});
            }

        } catch (IllegalArgumentException e) {
            // Ignored: the activity window is no longer valid.
        } catch (WindowManager.BadTokenException e) {
            // Ignored: the activity window is no longer valid.
        }
    }

}
