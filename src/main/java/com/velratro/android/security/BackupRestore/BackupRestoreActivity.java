/*
 * Runs the backup-and-restore screen. On creation and on every resume it shows the last backup
 * date and the stored contact count from the "AppPreference" preferences. It then sends the user
 * on to the Backup or Restore activities. The button handlers check contact permissions first;
 * when any are missing they go through requestContactPermissions, which opens
 * PermissionSliderActivity with request code 112. routeWithPermissions and
 * onRequestPermissionsResult share request codes 100 for backup and 101 for restore, and both pass
 * the userLabel and restoreFile fields on as intent extras, so those fields must be set before
 * routing.
 */
package com.velratro.android.security.BackupRestore;

import app.ui.DismissClickListener;
import app.ui.actions.ActionTask;
import app.ui.actions.DialogCancelListener;
import app.ui.actions.LabelSaveListener;
import app.ui.actions.PermissionDialogListener;
import app.ui.actions.ServerRequestTask;

import com.velratro.android.security.base.BaseActivity;

import androidx.core.content.ContextCompat;

import provider.ComponentProvider;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationStatus;

import java.util.ArrayList;

import app.common.AppUtils;
import app.common.WorkScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupRestoreActivity extends BaseActivity {

    /**
     * Self-reference assigned in onCreate. It serves as the Context for the static
     * routeWithPermissions and for several helpers, so it is null until onCreate has run.
     */
    public BackupRestoreActivity context;

    public TextView infoHeader, infoSubheader, lastBackupView, backupContactsView, footerText;
    public String backupLabel = null;
    /**
     * Option texts for showChoiceDialog. Its OK handler maps position 0 to backup and position 1
     * to restore, so entries must stay in that order.
     */
    public final ArrayList<String> choiceList = new ArrayList<String>();
    public String[] choiceItems;
    public ProgressDialog progressDialog;
    public RegistrationStatus registrationStatus;
    /**
     * Restore-list request body, created in onCreate and filled with ProductKey and email in
     * doRestoreActivity. JSONObject.put replaces existing keys, so repeated taps overwrite these
     * values rather than adding to them.
     */
    public JSONObject requestParams;
    /**
     * Sent as the "UserLabel" extra whenever this screen opens Backup through routeWithPermissions
     * or onRequestPermissionsResult.
     */
    public String userLabel;
    /**
     * Sent as the "RestoreFile" extra whenever this screen opens Restore through
     * routeWithPermissions or onRequestPermissionsResult.
     */
    public String restoreFile;
    private ArrayList<String> labelQuery = new ArrayList<String>();
    /**
     * Permissions checked before backup or restore. routeWithPermissions and
     * requestContactPermissions loop over this array, and onActivityResult uses its first entry as
     * an extra key.
     */
    public final String[] requiredPermissions = new String[] {"android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS"};

    /*** Requests the contact permissions or, when they are already granted, opens backup or restore */
    public static void routeWithPermissions(BackupRestoreActivity activity, boolean isBackup) {
        String[] permissions = activity.requiredPermissions;
        // Sums the checkPermission results, where 0 means granted. A total of zero is taken to
        // mean every permission is granted.
        int deniedCount = 0;
        for (String permission : permissions) {
            deniedCount += ContextCompat.checkSelfPermission(activity.context, permission);
        }

        if (deniedCount != 0) {
            // When no rationale is due, the system request is made directly. Code 100 marks backup
            // and 101 marks restore, so onRequestPermissionsResult knows which screen to open.
            if (!activity.shouldShowRequestPermissionRationale(permissions[0])
                    && !activity.shouldShowRequestPermissionRationale(permissions[1])) {
                if (isBackup) {
                    activity.requestPermissions(permissions, 100);
                } else {
                    activity.requestPermissions(permissions, 101);
                }
            } else {
                // Otherwise an explanation dialog comes first. Its grant button gives the activity
                // and isBackup to PermissionDialogListener, and its cancel button uses
                // DismissClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.permission_required));
                builder.setMessage(activity.getResources().getString(R.string.message_permission_rationale));
                builder.setPositiveButton(activity.getResources().getString(R.string.dialog_grant),
                        new PermissionDialogListener(activity, isBackup));
                builder.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel),
                        new DismissClickListener(1));
                builder.show();
            }
        } else if (isBackup) {
            // All permissions are granted, so the target opens at once: Backup with userLabel, or
            // Restore with restoreFile.
            Intent intent = new Intent(activity, Backup.class);
            intent.putExtra("UserLabel", activity.userLabel);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, Restore.class);
            intent.putExtra("RestoreFile", activity.restoreFile);
            activity.startActivity(intent);
        }
    }

    /*** Method to decide action after a user grants or denies permission */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 100 and 101 come from routeWithPermissions. The target screen opens only when both
        // result entries are 0 (granted); otherwise a denied toast is shown. An empty result
        // array, which Android delivers when the request is interrupted, does nothing.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    if (grantResults[1] == 0 && grantResults[0] == 0) {
                        Intent i = new Intent(BackupRestoreActivity.this, Backup.class);
                        i.putExtra("UserLabel", userLabel);
                        startActivity(i);
                    } else
                        Toast.makeText(context,
                                context.getResources().getString(R.string.denied_permission),
                                Toast.LENGTH_LONG).show();
                }
                break;
            case 101:
                if (grantResults.length > 0) {
                    if (grantResults[1] == 0 && grantResults[0] == 0) {
                        Intent intent = new Intent(BackupRestoreActivity.this, Restore.class);
                        intent.putExtra("RestoreFile", restoreFile);
                        startActivity(intent);
                    } else
                        Toast.makeText(context,
                                context.getResources().getString(R.string.denied_permission),
                                Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }


    /*** Method to get back from the permission slider */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 is the PermissionSliderActivity started by requestContactPermissions. A null
        // result intent returns early; otherwise the first required permission's result is read as
        // an int extra, defaulting to -1.
        if (requestCode == 112) {
            if (data == null) return;
            int contactsRequestResult = data.getIntExtra(requiredPermissions[0], -1);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        context = this;
        // Loaded once here; doRestoreActivity later reads the email from it.
        registrationStatus = RegistrationStatus.load(this);
        requestParams = new JSONObject();


        lastBackupView = (TextView) findViewById(R.id.last_backup_date);
        backupContactsView = (TextView) findViewById(R.id.backup_contacts_count);
        TextView backupInfoDetail = (TextView) findViewById(R.id.backup_info_detail);
        footerText = (TextView) findViewById(R.id.footer);
        infoHeader = (TextView) findViewById(R.id.info_header);
        infoSubheader = (TextView) findViewById(R.id.back_info_subheader);
        TextView backupInfoDetailValue = (TextView) findViewById(R.id.backup_info_detail_value);

        // The footer shows the backup and restore headings joined by an ampersand decoded from
        // HTML.
        footerText.setText(getResources().getString(R.string.backup_head)
                + " " + Html.fromHtml("&") + " "
                + getResources().getString(R.string.restore_head));

        try {
            // The summary views are made visible only when a backup date is stored; with an empty
            // date they keep their layout visibility. The contact line shows the "BackupContacts"
            // preference, which Restore.saveBackupInfo writes.
            if (!AppUtils.getBackupDate(BackupRestoreActivity.this).equals("")) {
                infoHeader.setVisibility(View.VISIBLE);
                infoSubheader.setVisibility(View.VISIBLE);
                lastBackupView.setVisibility(View.VISIBLE);
                backupContactsView.setVisibility(View.VISIBLE);

                lastBackupView.setText(Html.fromHtml(": ") + (AppUtils.getBackupDate(BackupRestoreActivity.this)));
                backupContactsView.setText(Html.fromHtml(": ") + getSharedPreferences("AppPreference", MODE_PRIVATE).
                        getString("BackupContacts", null));
            }

            // ActionTask starts with code 1 after the summary is filled. Any NullPointerException
            // or other RuntimeException from this block is caught and ignored, so the screen still
            // opens.
            new ActionTask(BackupRestoreActivity.this, 1).execute();
        } catch (NullPointerException e) {
            e.toString();
        } catch (RuntimeException re) {
            re.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        LinearLayout permissionTagHeader = (LinearLayout) findViewById(R.id.permission_tag_bar);
        LinearLayout tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        ImageView tagRefresh = (ImageView) findViewById(R.id.tag_refresh);

        // The permission tag bar and its refresh icon are shown together, and only when AppUtils
        // reports a preference flag set for one of the required permissions.
        boolean status = AppUtils.hasAnyPrefFlagSet(context, requiredPermissions);

        if (!status) {
            permissionTagHeader.setVisibility(View.GONE);
        } else {
            permissionTagHeader.setVisibility(View.VISIBLE);
        }

        if (status) {
            tagRefresh.setVisibility(View.VISIBLE);
        } else {
            tagRefresh.setVisibility(View.GONE);
        }

        try {

            // Repeats onCreate's summary refresh, so preference values changed while another
            // screen was in front appear on return. A NullPointerException here is swallowed.
            if (!AppUtils.getBackupDate(BackupRestoreActivity.this).equals("")) {
                infoHeader.setVisibility(View.VISIBLE);
                infoSubheader.setVisibility(View.VISIBLE);
                lastBackupView.setVisibility(View.VISIBLE);
                backupContactsView.setVisibility(View.VISIBLE);

                lastBackupView.setText(Html.fromHtml(": ") +
                        AppUtils.getBackupDate(BackupRestoreActivity.this));
                backupContactsView.setText(Html.fromHtml(": ") + getSharedPreferences("AppPreference", MODE_PRIVATE).
                        getString("BackupContacts", null));
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Rebuilds choiceItems from choiceList on each call and shows them as a single-choice list
     * with item 0 preselected. Tapping an item only moves the selection; nothing happens until OK
     * is pressed.
     */
    public final void showChoiceDialog() {
        choiceItems = null;
        choiceItems = choiceList.toArray(new String[choiceList.size()]);

        new AlertDialog.Builder(BackupRestoreActivity.this)
                .setTitle(getResources().getString(R.string.dialog_backup_restore_online))
                .setSingleChoiceItems(choiceItems, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The checked position decides the action: 0 routes to backup and
                                // 1 to restore. Any other position, such as -1 when nothing is
                                // checked, does nothing.
                                int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                                // Back up contacts online
                                if (position == 0) {
                                    routeWithPermissions(BackupRestoreActivity.this, true);
                                }
                                // Restore contacts from online storage
                                else if (position == 1) {
                                    routeWithPermissions(BackupRestoreActivity.this, false);
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    public void onGoSettingsClicked(View v) {
        // Opens this app's system App info page, where the user can change its permissions.
        Uri packageUri = Uri.fromParts("package", context.getPackageName(), null);
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(packageUri);
        startActivity(appSettingsIntent);
    }

    /**
     * Branches on the check key from AppUtils, reading it again for each comparison. Key 1 opens
     * Backup with an empty label. Keys 1111, 2222 and 3333 each show their message: no backup
     * available, trial over, or invalid trial key. Any other value first asks for a backup label
     * in a dialog.
     */
    public final void startBackup() {
        if (1 == AppUtils.getCheckKey(getApplicationContext())) {
            Intent intent = new Intent(BackupRestoreActivity.this, Backup.class);
            intent.putExtra("UserLabel", "");
            startActivity(intent);
        } else if (1111 == AppUtils.getCheckKey(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), (context.getResources().
                    getString(R.string.backup_no_backup_available)),
                    Toast.LENGTH_SHORT).show();
        } else if (2222 == AppUtils.getCheckKey(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), (context.getResources().
                    getString(R.string.backup_trial_period_over)), Toast.LENGTH_SHORT).show();
        } else if (3333 == AppUtils.getCheckKey(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), (context.getResources().
                    getString(R.string.backup_trial_key_invalid)), Toast.LENGTH_SHORT).show();
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View promptUserLabel = layoutInflater.inflate(R.layout.activity_backup_label, null);
            AlertDialog.Builder backupAlertDialog = new AlertDialog.Builder(context);
            // Clears every builder setting before setting only the ones this label dialog uses.
            backupAlertDialog.setPositiveButton((CharSequence) null, null);
            backupAlertDialog.setNegativeButton((CharSequence) null, null);
            backupAlertDialog.setNeutralButton((CharSequence) null, null);
            backupAlertDialog.setOnCancelListener(null);
            backupAlertDialog.setCancelable(true);

            backupAlertDialog.setView(promptUserLabel);

            final RelativeLayout userInputRelativeLayout = (RelativeLayout)
                    promptUserLabel.findViewById(R.id.enter_custom_label);
            final FrameLayout customLabelFrameLayout = (FrameLayout)
                    promptUserLabel.findViewById(R.id.custom_label_preview);
            final EditText getUserLabel = (EditText) promptUserLabel.findViewById(R.id.user_input);
            final TextView modelNameTextView = (TextView) promptUserLabel.findViewById(R.id.model_name);
            final TextView customLabelTextView = (TextView) promptUserLabel.findViewById(R.id.label_preview);

            modelNameTextView.setText(Build.MODEL);

            // A saved BackupLabel decides how the dialog looks. If none is saved or it is empty,
            // the text field stays editable. Otherwise the field is hidden and a label_MODEL
            // preview is shown; for example, label "home" on model "X1" previews "home_X1".
            backupLabel = getApplicationContext().getSharedPreferences(
                    "AppPreference", MODE_PRIVATE).
                    getString("BackupLabel", null);

            try {
                if (backupLabel == null || backupLabel.equals("")) {
                    getUserLabel.setClickable(true);
                    getUserLabel.setFocusable(true);
                    getUserLabel.setFocusableInTouchMode(true);
                } else {
                    userInputRelativeLayout.setVisibility(View.GONE);
                    customLabelFrameLayout.setVisibility(View.VISIBLE);
                    customLabelTextView.setText(backupLabel + "_" + Build.MODEL);
                    getUserLabel.setText(backupLabel);
                }
            } catch (NullPointerException npe) {
            }

            String positiveCustomButtonLabel = getResources().getString(R.string.dialog_ok);
            String negativeCustomButtonLabel = getResources().getString(R.string.dialog_cancel);

            // OK hands the edit field and the model view to LabelSaveListener. Cancel has no click
            // listener; DialogCancelListener is set as the cancel listener, with cancelable set to
            // FALSE.
            backupAlertDialog.setPositiveButton(positiveCustomButtonLabel, new LabelSaveListener(BackupRestoreActivity.this,
                    getUserLabel, modelNameTextView));

            backupAlertDialog.setNegativeButton(negativeCustomButtonLabel, null);
            backupAlertDialog.setOnCancelListener(new DialogCancelListener());
            backupAlertDialog.setCancelable(false);

            backupAlertDialog.show();
        }
    }

    public void doBackupActivity(View view) {
        // Click handler for backup. If READ_CONTACTS is not granted it goes through
        // requestContactPermissions; otherwise it goes straight to startBackup.
        final int readContactPermission = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_CONTACTS");

        if (readContactPermission != PackageManager.PERMISSION_GRANTED) {
            BackupRestoreActivity.this.requestContactPermissions();
        } else {
            startBackup();
        }
    }

    public void doRestoreActivity(View v) throws JSONException {
        // Click handler for restore, gated on WRITE_CONTACTS. If that is not granted it goes
        // through requestContactPermissions.
        final int writeContactsPermission = ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_CONTACTS");

        if (writeContactsPermission != PackageManager.PERMISSION_GRANTED) {
            BackupRestoreActivity.this.requestContactPermissions();
        } else {
            try {
                // Check key 1 opens Restore with an empty RestoreFile, which Restore sends without
                // a backupLabel. Any other key posts ProductKey and email to restoreListUrl
                // through ServerRequestTask, with ComponentProvider code 7.
                if (1 == AppUtils.getCheckKey(getApplicationContext())) {
                    Intent intent = new Intent(BackupRestoreActivity.this, Restore.class);
                    intent.putExtra("RestoreFile", "");
                    startActivity(intent);
                } else {
                    requestParams.put("ProductKey", AppUtils.getBackupKey(context));
                    requestParams.put("email", registrationStatus.getEmail());

                    new ServerRequestTask(context, new ComponentProvider
                            (7, BackupRestoreActivity.this),
                            requestParams).execute(new String[]{String.valueOf(
                            K7Application.restoreListUrl)});
                }
            } catch (NullPointerException bme) {
                // Any NullPointerException while building or sending the request is shown as a
                // prompt to back up first.
                Toast.makeText(getApplicationContext(),
                        "Please do Backup initially before Restore", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onK7LogoClicked(View view) {
        Intent intent = new Intent(BackupRestoreActivity.this, DashboardActivity.class);
        // REORDER_TO_FRONT brings an existing Dashboard instance forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }


    /**
     * Collects the required permissions that are neither granted nor flagged under
     * permissionStatusKey in preferences. If none remain, it starts backup when
     * countGrantedPermissions returns 0, and otherwise asks the user to open App info. If some
     * remain, they go to PermissionSliderActivity under request code 112, which onActivityResult
     * answers.
     */
    public final void requestContactPermissions() {
        ArrayList<String> permissions = new ArrayList<String>();

        for (String targetPermission : requiredPermissions) {
            int perm = ContextCompat.checkSelfPermission(context, targetPermission);
            if (perm != PackageManager.PERMISSION_GRANTED && !AppUtils.getPrefBoolean(context,
                    K7Application.permissionStatusKey, targetPermission)) {
                permissions.add(targetPermission);
            }
        }

        int getNeverAskCount = WorkScheduler.countGrantedPermissions(context, requiredPermissions);

        // openSetScreenFlag is true only when countGrantedPermissions returns 0.
        boolean openSetScreenFlag = (getNeverAskCount == 0) ? true : false;

        if (permissions.size() == 0) {
            if (openSetScreenFlag) {
                startBackup();
            } else {
                Toast.makeText(context, getResources().
                        getString(R.string.message_goto_AppInfo), Toast.LENGTH_LONG).show();
            }
        } else {
            String[] permission = permissions.toArray(new String[permissions.size()]);

            Intent permissionProtectedAction = new Intent(this,
                    PermissionSliderActivity.class);

            permissionProtectedAction.putExtra("required_permissions", permission);
            startActivityForResult(permissionProtectedAction, 112);
        }
    }

    /**
     * These fields are filled by onHelpClicked just before the help dialog is built.
     */
    public String dialogTitle = "";
    public String dialogMessage = "";

    @Override
    public void onHelpClicked(View view) {
        // The help dialog shows the backup-restore heading and help text with a single OK button
        // that only closes it.
        dialogTitle = getResources().getString(R.string.backup_restore_head);
        dialogMessage = getResources().getString(R.string.message_usehelp_BackupRestore);

        new AlertDialog.Builder(this).
                setTitle(dialogTitle).
                setMessage(dialogMessage).
                setPositiveButton(R.string.dialog_ok, null).create().show();
    }
}
