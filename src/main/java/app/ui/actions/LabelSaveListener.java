/*
 * OK button of the backup-label dialog. An empty label only asks for one. Otherwise the label is
 * saved as BackupLabel in AppPreference (the dialog shows it next time), the backup is named
 * label_MODEL, and the screen goes on to Backup through the contact permissions.
 */
package app.ui.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.R;
import com.velratro.android.security.BackupRestore.BackupRestoreActivity;

public final class LabelSaveListener implements DialogInterface.OnClickListener {
    public final BackupRestoreActivity activity;
    public final EditText labelInput;
    public final TextView modelView;

    public LabelSaveListener(BackupRestoreActivity activity, EditText labelInput, TextView modelView) {
        this.activity = activity;
        this.labelInput = labelInput;
        this.modelView = modelView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = labelInput.getText() == null ? "" : labelInput.getText().toString().trim();
        if (label.equals("")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.backup_label_required), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit()
                .putString("BackupLabel", label).commit();
        activity.userLabel = label + "_" + modelView.getText();
        BackupRestoreActivity.routeWithPermissions(activity, true);
    }
}
