/*
 * Click handler shared by several ScanNowActivity buttons, where action selects the behaviour.
 * Action 0 asks for folder access with request code 41, 1 removes every listed threat, 2 restarts
 * the scan, and any other value stops it.
 */
package app.res;

import android.content.ActivityNotFoundException;
import android.view.View;

import app.database.Threat;

import com.velratro.android.security.malware_protection.scan.ScanNowActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScanNowClickListener implements View.OnClickListener {
    public final int action;
    public final ScanNowActivity activity;

    public ScanNowClickListener(ScanNowActivity scanNowActivity, int action) {
        this.action = action;
        this.activity = scanNowActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScanNowActivity scanNowActivity = this.activity;
        switch (this.action) {
            case 0:
                int initMarker = ScanNowActivity.initMarker;
                scanNowActivity.requestFolderAccess(41);
                return;
            case 1:
                // A null threat list does nothing, and null entries inside it are skipped.
                ArrayList<Threat> arrayList = scanNowActivity.threats;
                if (arrayList != null) {
                    try {
                        Iterator<Threat> it = arrayList.iterator();
                        while (it.hasNext()) {
                            Threat next = it.next();
                            if (next != null) {
                                next.remove(scanNowActivity.context);
                            }
                        }
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 2:
                scanNowActivity.onScanAgainClicked(view);
                return;
            // Any action value other than 0, 1 or 2 lands here.
            default:
                scanNowActivity.onStopScanClicked(view);
                return;
        }
    }
}
