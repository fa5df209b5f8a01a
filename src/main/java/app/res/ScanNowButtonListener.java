/*
 * Button handler inside a folder-access AlertDialog of ScanNowActivity. Action 0 dismisses the
 * dialog and opens the system folder picker. Any other value dismisses it and resumes scanning
 * only for request code 42.
 */
package app.res;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velratro.android.security.malware_protection.scan.ScanNowActivity;

public final class ScanNowButtonListener implements View.OnClickListener {
    public final int action;
    public final ScanNowActivity activity;
    public final AlertDialog dialog;
    public final int requestCode;

    public ScanNowButtonListener(ScanNowActivity scanNowActivity, AlertDialog alertDialog, int requestCode, int action) {
        this.action = action;
        this.activity = scanNowActivity;
        this.dialog = alertDialog;
        this.requestCode = requestCode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScanNowActivity scanNowActivity = this.activity;
        int requestCode = this.requestCode;
        AlertDialog alertDialog = this.dialog;
        switch (this.action) {
            case 0:
                alertDialog.dismiss();
                // The request code is passed on unchanged, so onActivityResult receives the same
                // code the dialog was built with.
                scanNowActivity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), requestCode);
                return;
            default:
                alertDialog.dismiss();
                // Other request codes just close the dialog with no follow-up.
                if (requestCode == 42) {
                    int initMarker = ScanNowActivity.initMarker;
                    scanNowActivity.continueScan();
                    return;
                }
                return;
        }
    }
}
