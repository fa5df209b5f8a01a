/*
 * Handles the server's reply to a contact backup upload. "OK" stores the backup date and the
 * number of contacts sent in AppPreference (the backup-restore screen shows both), reports the
 * server's message and closes the Backup screen; any other status only shows the message.
 */
package app.ui.actions;

import android.content.Context;
import android.widget.Toast;

import com.velratro.android.security.BackupRestore.Backup;

import org.json.JSONObject;

public final class BackupReplyListener implements ResponseListener {
    public final Backup activity;

    public BackupReplyListener(Backup activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if ("OK".equals(response.optString("status"))) {
            activity.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit()
                    .putString("BackupDate", activity.backupDate)
                    .putString("BackupContacts", activity.backupJson.optInt("contactCount") + " Contacts")
                    .commit();
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        }
    }
}
