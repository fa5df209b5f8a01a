/*
 * Buttons of the full-screen open-network alert. Kind 0 trusts the connected network: it goes
 * into the Wi-Fi whitelist, the alert notification 6103 is cancelled and the screen closes.
 * Kind 1 leaves the network: from Q, where apps may no longer disconnect it, the Wi-Fi settings
 * open (request 2351, re-checked on return); before Q the network is dropped and disconnected.
 */
package app.wifi;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import app.common.AppUtils;

import com.velratro.android.security.wifi_protection.WifiAlertActivity;
import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

public final class WifiAlertClickListener implements View.OnClickListener {
    public final WifiAlertActivity activity;
    public final int kind;

    public WifiAlertClickListener(WifiAlertActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.helper.addWifiWhiteList(activity.bssid, activity.ssid);
            WifiWhiteListActivity.loadLatestEntry();
            NotificationManagerCompat.from(activity).cancel(6103);
            activity.finishRequested = true;
            activity.finish();
        } else if (AppUtils.isAtLeastQ()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 2351);
        } else {
            activity.wifiManager.disableNetwork(activity.wifiManager.getConnectionInfo().getNetworkId());
            activity.wifiManager.disconnect();
            activity.finishRequested = true;
            activity.finish();
        }
    }
}
