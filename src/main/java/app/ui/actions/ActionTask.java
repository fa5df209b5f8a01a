/*
 * Runs four different screen jobs off the UI thread, chosen by mode: 0 builds a contact backup for
 * Backup, 1 fetches the allowed user count for BackupRestoreActivity, 2 restores contacts for
 * Restore, and any other value changes the account password for ChangePasswordActivity. The
 * activity is cast to the type its mode expects, so the mode and the host must match. For each
 * mode, onPreExecute shows progress UI stored on the host, doInBackground does the work and
 * returns a mode-specific value, and onPostExecute clears the progress UI and acts on that value.
 */
package app.ui.actions;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import app.account.AccountLoginManager;
import com.velratro.android.security.base.BaseActivity;
import app.common.AppUtils;
import com.google.gson.Gson;
import app.net.HttpHelper;
import app.net.HttpResult;

import com.velratro.android.security.BackupRestore.Backup;
import com.velratro.android.security.BackupRestore.BackupRestoreActivity;
import com.velratro.android.security.BackupRestore.Restore;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.ChangePasswordActivity;
import com.velratro.android.security.antitheft.comm.APIResponse;
import com.velratro.android.security.antitheft.comm.APIResponseStatus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionTask extends AsyncTask {
    public final int mode;
    /**
     * Held as BaseActivity and cast per mode; the cast fails if mode and host do not match.
     */
    public final BaseActivity activity;

    public ActionTask(BaseActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        switch (mode) {
            case 0: {
                Backup host = (Backup) activity;
                ContentResolver cr = host.getContentResolver();
                // Queries every contact with no filter; the cursor is only used for its row count.
                Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                        null, null, null);
                SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                host.backupDate = d.format(new Date(System.currentTimeMillis()));
                // Both builds are cleared first, so if building throws, the host keeps null rather
                // than a stale backup from an earlier run.
                host.basicBackup = null;
                host.fullBackup = null;
                try {
                    Bundle passedInString = host.getIntent().getExtras();
                    JSONObject json = host.backupJson;
                    // With no extras the label, key, email and date are not added; an empty
                    // UserLabel adds the same fields as a non-empty one, without backupLabel.
                    if (passedInString != null) {
                        String userLabel = passedInString.getString("UserLabel");
                        if (userLabel.equals("")) {
                            json.put("ProductKey", AppUtils.getBackupKey(host.activity));
                            json.put("email", host.st.getEmail());
                            json.put("last_backup_date", host.backupDate);
                        } else {
                            json.put("backupLabel", userLabel);
                            json.put("ProductKey", AppUtils.getBackupKey(host.activity));
                            json.put("email", host.st.getEmail());
                            json.put("last_backup_date", host.backupDate);
                        }
                    }
                    host.basicBackup = host.buildContactBackupWithoutSms();
                    // Both builds write to the same keys, so the SMS-less build is replaced and
                    // backupJson ends with type "2" and the full backup; the basic build stays
                    // only in host.basicBackup.
                    json.put("type", "1");
                    json.put("backupcontent", host.basicBackup);
                    int contactCount = phones.getCount();
                    json.put("contactCount", contactCount);
                    host.fullBackup = host.buildContactBackup();
                    json.put("type", "2");
                    json.put("backupcontent", host.fullBackup);
                    json.put("contactCount", phones.getCount());
                    // The contact count is the result passed to onPostExecute; a JSONException
                    // returns 0 instead.
                    return phones.getCount();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    phones.close();
                }

                return 0;
            }
            case 1: {
                // The backup key is Base64-encoded and appended raw as the SerialNo query value.
                byte[] skuBytes = Base64.encode(AppUtils.getBackupKey(((BackupRestoreActivity) activity).context).getBytes(), Base64.DEFAULT);
                String url = K7Application.productKeySkuUrl + "?SerialNo=" + new String(skuBytes);
                HttpHelper helper = HttpHelper.getInstance();
                // Returns the HttpResult unchanged; onPostExecute checks its response code.
                return HttpHelper.get(url);
            }
            case 2: {
                // Mode 2 expects execute to be called with a JSONObject array whose first element
                // holds message.backupcontent.Contact.
                JSONObject[] objects = (JSONObject[]) voids;
                Object result = Boolean.FALSE;
                try {
                    JSONObject entries = objects[0].getJSONObject("message");
                    JSONObject j1 = entries.getJSONObject("backupcontent");
                    JSONArray array = j1.optJSONArray("Contact");
                    for (int i = 0; i < array.length(); i++) {
                        Restore restore = (Restore) this.activity;
                        // Reset for every contact so one with no phone or email does not inherit
                        // the previous contact's values.
                        restore.pendingLabel = "";
                        restore.pendingFile = "";
                        JSONObject object = array.getJSONObject(i);
                        object.optString("ContactId").getClass();
                        String name = object.optString("ContactName").toString();
                        JSONArray phones = object.optJSONArray("PhoneNumbers");
                        JSONArray mail = object.optJSONArray("Email(s)");
                        // Only the first phone and first email are kept; for example
                        // {"ContactName":"A","PhoneNumbers":["123","456"],"Email(s)":[]} restores
                        // name A with 123 and an empty email.
                        if (phones.length() != 0) {
                            restore.pendingLabel = phones.getString(0);
                        }
                        if (mail.length() != 0) {
                            restore.pendingFile = mail.getString(0);
                        }
                        Restore.restoreContactIfMissing(restore, name, restore.pendingLabel, restore.pendingFile);
                    }
                    // Runs only after every contact has been handled; any JSONException skips it
                    // and returns FALSE.
                    Restore.saveBackupInfo((Restore) activity, entries);
                    result = Boolean.TRUE;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
            default: {
                AccountLoginManager loginManager = AccountLoginManager.getInstance();
                ChangePasswordActivity container = (ChangePasswordActivity) activity;
                Integer status;
                // The current password, confirmPassword, is checked by logging in first; a failed
                // login returns 1 and makes no update request.
                if (loginManager.login(container.config.getEmail(), container.confirmPassword).getStatus()
                        == APIResponseStatus.LoginSuccess) {
                    String email = container.config.getEmail();
                    String oldPassword = container.confirmPassword;
                    String newPassword = container.newPassword;
                    String url = K7Application.apiBaseUrl + "/user/updateprofile/";
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("username", email);
                    params.put("old_password", oldPassword);
                    params.put("new_password", newPassword);
                    Gson serializer = new Gson();
                    HttpHelper helper = HttpHelper.getInstance();
                    String body = serializer.toJson(params);
                    String token = loginManager.accessToken;
                    // Sends the profile update with the access token left on the login manager by
                    // the login above.
                    HttpResult httpResult = HttpHelper.post(url, body, token);
                    APIResponse response = null;
                    try {
                        response = (APIResponse) serializer.fromJson(httpResult.body, APIResponse.class);
                    } catch (Exception e) {
                        // An unreadable reply is reported as a failed update
                    }
                    // Status 2 means the server accepted the change; 3 covers a refused change and
                    // a reply that could not be parsed.
                    status = response != null && response.getStatus() == APIResponseStatus.LoginSuccess ? 2 : 3;
                } else {
                    status = 1;
                }
                return status;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                Integer result = (Integer) obj;
                super.onPostExecute(result);
                Backup backup = (Backup) activity;
                // Uses the dialog stored on the host by onPreExecute, so onPreExecute must have
                // run first.
                if (backup.progressDialog.isShowing()) {
                    backup.progressDialog.dismiss();
                }
                Resources resources = backup.getResources();
                // Hands the contact count from doInBackground to the upload step with a resource
                // message.
                backup.startBackupUpload(result, resources.getString(2131886623));
                break;
            }
            case 1: {
                HttpResult httpResult = (HttpResult) obj;
                super.onPostExecute(httpResult);
                BackupRestoreActivity host = (BackupRestoreActivity) activity;
                if (host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
                // Any status other than 200 only shows a toast and leaves the stored value
                // unchanged.
                if (httpResult.responseCode != 200) {
                    Toast.makeText(host.getBaseContext(), host.getResources().getString(2131886769), 1).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(httpResult.body);
                        // MaxUsers arrives as a string and is stored as an int; a body of
                        // {"MaxUsers":"3"} saves CheckKey = 3 in AppPreference.
                        String string = object.getString("MaxUsers");
                        SharedPreferences.Editor ed = host.getSharedPreferences("AppPreference", 0).edit();
                        ed.putInt("CheckKey", Integer.parseInt(string));
                        // commit writes synchronously on the UI thread, so the value is already
                        // saved when this returns.
                        ed.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                Boolean loaded = (Boolean) obj;
                super.onPostExecute(loaded);
                Restore restore = (Restore) activity;
                if (restore.progressDialog.isShowing()) {
                    restore.progressDialog.dismiss();
                }
                // TRUE only when the whole contact array and saveBackupInfo completed; each
                // outcome shows its own resource message.
                if (loaded) {
                    Resources resources = restore.getResources();
                    Toast.makeText(restore.getApplicationContext(), resources.getString(
                            2131886833), Toast.LENGTH_SHORT).show();
                } else {
                    Resources resources = restore.getResources();
                    Toast.makeText(restore.getApplicationContext(), resources.getString(
                            2131886367), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                Integer status = (Integer) obj;
                ChangePasswordActivity pwd = (ChangePasswordActivity) activity;
                View view = pwd.progressBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // Codes come from doInBackground: 1 is a failed login, 2 a successful update, 3 a
                // failed update.
                switch (status.intValue()) {
                    case 3:
                        Toast.makeText(pwd.activity, AppUtils.getResourceString(pwd.activity, 2131886646), 0).show();
                        break;
                    case 2:
                        AntiTheftConfig config = pwd.config;
                        // The new password is saved locally only after the server accepted it,
                        // then the screen closes.
                        config.setPassword(pwd.newPassword);
                        AntiTheftConfig config2 = pwd.config;
                        config2.save(pwd.activity);
                        Toast.makeText(pwd.activity, AppUtils.getResourceString(pwd.activity, 2131886647), 0).show();
                        pwd.finish();
                        break;
                    case 1:
                        // A wrong current password is shown as an error on the confirm field and
                        // the screen stays open.
                        pwd.confirmPasswordView.setError(AppUtils.getResourceString(pwd.activity, 2131886649));
                        break;
                    default:
                        break;
                }
                break;
            }
        }

    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                super.onPreExecute();
                Backup backup = (Backup) activity;
                // Each dialog is stored on its host so that onPostExecute of the same mode can
                // dismiss it; none can be cancelled by the user.
                backup.progressDialog = new ProgressDialog(backup.activity);
                ProgressDialog dialog = backup.progressDialog;
                Resources resources = backup.getResources();
                dialog.setMessage(resources.getString(2131886675));
                backup.progressDialog.setCancelable(false);
                backup.progressDialog.show();
                break;
            }
            case 1: {
                super.onPreExecute();
                BackupRestoreActivity host = (BackupRestoreActivity) activity;
                host.progressDialog = new ProgressDialog(host);
                ProgressDialog e = host.progressDialog;
                e.setMessage(host.getResources().getString(2131886675));
                host.progressDialog.setCancelable(false);
                host.progressDialog.show();
                break;
            }
            case 2: {
                super.onPreExecute();
                Restore restore = (Restore) activity;
                restore.progressDialog = new ProgressDialog(restore.self);
                ProgressDialog dialog = restore.progressDialog;
                Resources res = restore.getResources();
                dialog.setMessage(res.getString(2131886675));
                restore.progressDialog.setCancelable(false);
                restore.progressDialog.show();
                break;
            }
            default: {
                // The password mode shows the host's inline progress bar instead of a dialog, and
                // only if that view exists.
                ChangePasswordActivity host0 = (ChangePasswordActivity) activity;
                View view = host0.progressBar;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

    }
}
