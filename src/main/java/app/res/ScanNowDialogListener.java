/*
 * Dialog button handler for the permission prompt in ScanNowActivity. Action 0 closes the dialog
 * and asks for the activity's permissions. Any other value closes it, shows a long toast and
 * carries on scanning without them.
 */
package app.res;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velratro.android.security.malware_protection.scan.ScanNowActivity;

public final class ScanNowDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ScanNowActivity activity;

    public ScanNowDialogListener(ScanNowActivity scanNowActivity, int action) {
        this.action = action;
        this.activity = scanNowActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ScanNowActivity scanNowActivity = this.activity;
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                // Request code 101 is what the activity's permission result callback receives, so
                // that callback can match this request.
                scanNowActivity.requestPermissions(scanNowActivity.permissions, 101);
                break;
            default:
                dialogInterface.cancel();
                Toast.makeText(scanNowActivity.context, scanNowActivity.getResources().getString(2131886266), 1).show();
                scanNowActivity.continueScan();
                break;
        }
    }
}
