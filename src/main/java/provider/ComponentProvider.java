/*
 * Handles the server's list of stored backups for the backup-restore screen. "OK" offers the
 * backup labels in a choice dialog; the chosen one becomes the screen's restoreFile and Restore
 * opens through the contact permissions. Any other status only shows the message.
 */
package provider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.actions.ResponseListener;

import com.velratro.android.security.R;
import com.velratro.android.security.BackupRestore.BackupRestoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ComponentProvider implements ResponseListener {
    public final int kind;
    public final BackupRestoreActivity activity;

    public ComponentProvider(int kind, BackupRestoreActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray backups = response.optJSONArray("message");
        if (!"OK".equals(response.optString("status")) || backups == null || backups.length() == 0) {
            String message = backups != null ? activity.getResources().getString(R.string.backup_no_backup_available)
                    : response.optString("message");
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] labels = new String[backups.length()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = backups.optJSONObject(i).optString("backupLabel");
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.restore_head))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.restoreFile = labels[which];
                        BackupRestoreActivity.routeWithPermissions(activity, false);
                    }
                }).show();
    }
}
