/*
 * Buttons of the Wi-Fi whitelist screen's location-permission dialog: kind 0 asks for the
 * location permissions (request 101), kind 1 closes the dialog.
 */
package dialogs;

import android.content.DialogInterface;

import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final WifiWhiteListActivity activity;
    public final int kind;

    public DialogClickListener(WifiWhiteListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.requestPermissions(activity.locationPermissions, 101);
        } else {
            dialog.dismiss();
        }
    }
}
