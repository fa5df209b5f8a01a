/*
 * Cancels the dialog, then requests the activity's required permissions. The granted flag only
 * changes the request code, 100 or 101, so the activity's permission result callback can tell
 * which kind of dialog led to the request.
 */
package app.ui.actions;

import android.content.DialogInterface;

import com.velratro.android.security.BackupRestore.BackupRestoreActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final BackupRestoreActivity activity;
    public final boolean granted;

    public PermissionDialogListener(BackupRestoreActivity activity, boolean granted) {
        this.activity = activity;
        this.granted = granted;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        boolean granted = this.granted;

        BackupRestoreActivity activity = this.activity;
        String[] permissions = activity.requiredPermissions;
        // Both branches request the same permissions; only the request code differs.
        if (granted) {
            activity.requestPermissions(permissions, 100);
        } else {
            activity.requestPermissions(permissions, 101);
        }
    }
}
