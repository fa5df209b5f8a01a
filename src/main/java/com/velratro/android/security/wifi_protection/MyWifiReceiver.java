/*
 * Broadcast receiver that does nothing unless the Wi-Fi protection preference is on. It starts
 * WifiScanService when the supplicant reaches COMPLETED or when connectivity changes. It closes
 * the alert when the supplicant disconnects or scans, or when Wi-Fi is turned off. Each close
 * calls ComponentDelegate.closeAlertDialog and also sets the static
 * AlertDialogActivity.finishRequested flag, which the dialog checks on its next focus change.
 */
package com.velratro.android.security.wifi_protection;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import app.tasks.ComponentDelegate;

import com.velratro.android.security.K7Application;

import app.common.AppUtils;

// Functions related to wifi protection
public class MyWifiReceiver extends BroadcastReceiver {

    /**
     * Re-read from preferences on every broadcast, so turning the feature off applies from the
     * next event.
     */
    public boolean enabled;

    // Get called when the wifi state changes
    @Override
    public final void onReceive(Context context, Intent intent) {


        enabled = AppUtils.getPrefBoolean(context, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature);
        String action = intent.getAction();
        if (!enabled) {
            return;
        }
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // Supplicant states other than COMPLETED, DISCONNECTED and SCANNING are ignored.
            if (state.equals(SupplicantState.COMPLETED)) {
                Intent service = new Intent(context, WifiScanService.class);
                // From Oreo on the start goes through startForegroundService instead of startService; the intent is
                // the same.
                if (AppUtils.isAtLeastOreo()) {
                    ContextCompat.startForegroundService(context, service);
                } else {
                    context.startService(service);
                }
            } else if (state.equals(SupplicantState.DISCONNECTED) || state.equals(SupplicantState.SCANNING)) {
                new ComponentDelegate(12, (byte) 0);
                ComponentDelegate.closeAlertDialog(context);
                // Set as well so that an open AlertDialogActivity finishes on its next focus
                // change.
                AlertDialogActivity.finishRequested = true;
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Intent IntService = new Intent(context, WifiScanService.class);
            if (AppUtils.isAtLeastOreo()) {
                ContextCompat.startForegroundService(context, IntService);
            } else {
                context.startService(IntService);
            }
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // Only Wi-Fi being off closes the dialog; network state changes while Wi-Fi stays on
            // do nothing.
            WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            boolean isWifiEnabled = wfManager.isWifiEnabled();
            if (!isWifiEnabled) {
                new ComponentDelegate(12, (byte) 0);
                ComponentDelegate.closeAlertDialog(context);
                AlertDialogActivity.finishRequested = true;
            }
        }
    }
}
