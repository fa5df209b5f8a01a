/*
 * Buttons of the pre-Oreo open-network dialog. Kind 0 trusts the network: its BSSID and SSID go
 * into the Wi-Fi whitelist and the whitelist screen, if open, shows the new row. Kind 1 drops the
 * network and disconnects. Either way the dialog closes as dismissed, so the scan service stops.
 */
package app.wifi;

import android.view.View;

import com.velratro.android.security.wifi_protection.AlertDialogActivity;
import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

public final class AlertDialogClickListener implements View.OnClickListener {
    public final AlertDialogActivity activity;
    public final int kind;

    public AlertDialogClickListener(AlertDialogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.helper.addWifiWhiteList(activity.extras.getString("BSSID"), activity.extras.getString("SSID"));
            WifiWhiteListActivity.loadLatestEntry();
        } else {
            activity.wifiManager.disableNetwork(activity.extras.getInt("NetworkId"));
            activity.wifiManager.disconnect();
        }
        activity.dismissed = true;
        activity.finish();
    }
}
