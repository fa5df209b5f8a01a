/*
 * Dialog button handler for the whitelist screen; mode picks one of two actions on a single
 * Threat. Mode 0 reports the threat through an AppScanTask, and any other mode removes it from the
 * whitelist and from the list on screen. The button index passed to onClick is not consulted.
 */
package app.res;

import android.content.DialogInterface;

import app.database.Threat;
import app.ui2.MultiTypeAdapter;

import com.velratro.android.security.malware_protection.scan.AppWhiteListActivity;

public final class WhiteListDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppWhiteListActivity activity;
    public final Threat item;

    public WhiteListDialogListener(AppWhiteListActivity appWhiteListActivity, Threat threat, int mode) {
        this.mode = mode;
        this.activity = appWhiteListActivity;
        this.item = threat;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                AppWhiteListActivity appWhiteListActivity = this.activity.activity;
                AppScanTask appScanTask = new AppScanTask(this.item, appWhiteListActivity);
                // Setting result to true before execution makes the task's onPostExecute show its
                // toast, whatever the server replied.
                appScanTask.result = true;
                appScanTask.execute(new Void[0]);
                break;
            default:
                AppWhiteListActivity appWhiteListActivity2 = this.activity;
                // The threat leaves both the stored whitelist and the adapter's list before the
                // redraw; skipping either removal leaves the screen and the store out of step.
                appWhiteListActivity2.whiteList.removeThreat(this.item);
                MultiTypeAdapter multiTypeAdapter = appWhiteListActivity2.adapter;
                multiTypeAdapter.items.remove(this.item);
                multiTypeAdapter.notifyDataSetChanged();
                break;
        }
    }
}
