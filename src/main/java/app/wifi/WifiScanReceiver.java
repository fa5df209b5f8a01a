/*
 * Receivers of WifiScanService: kind 0 gets the scan results and checks the connected network
 * against them; kind 1 (screen on, user present) runs the whole Wi-Fi security check again.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velratro.android.security.wifi_protection.WifiScanService;

public final class WifiScanReceiver extends BroadcastReceiver {
    public final WifiScanService service;
    public final int kind;

    public WifiScanReceiver(WifiScanService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            service.checkNetwork(context);
        } else {
            service.checkWifiSecurity(context);
        }
    }
}
