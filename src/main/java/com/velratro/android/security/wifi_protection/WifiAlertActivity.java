/*
 * Full-screen alert for an unsecured Wi-Fi network. It is the target of the service's foreground
 * notification intent and the class passed to the heads-up notification. On every resume, and on
 * return from request 2351, it re-reads the current connection. It finishes itself when protection
 * is off, when no network is connected, or when a scan result for the connected BSSID lists WPA.
 * Otherwise the status line shows the SSID from the extras, or the live SSID. Leaving the screen
 * restarts WifiScanService unless finishRequested is set; in that case a running service is
 * stopped.
 */
package com.velratro.android.security.wifi_protection;

import app.insets.WindowInsetsListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.database.SecurityDbHelper;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;

import java.util.List;

import app.common.MultiDispatcher;
import app.common.AppUtils;

import app.permission.SettingsTouchListener;

import app.ui.ScreenInsetsListener;

import app.wifi.WifiAlertClickListener;

public class WifiAlertActivity extends AppCompatActivity {

    public WifiAlertActivity self = null;
    /**
     * Instance flag, separate from AlertDialogActivity's static one; it is set just before each
     * self-finish so that onPause stops WifiScanService instead of restarting it.
     */
    public boolean finishRequested = false;
    public Bundle extras = null;
    public TextView statusText = null;

    /**
     * Empty until the first connection read; overwritten from WifiManager in onResume and
     * onActivityResult.
     */
    public String bssid = "";
    public String ssid = "";
    public WifiManager wifiManager;
    public SecurityDbHelper helper;

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2351 re-check the connection; other results go to the
        // superclass only.
        if (requestCode == 2351) {

            int networkId = wifiManager.getConnectionInfo().getNetworkId();
            bssid = wifiManager.getConnectionInfo().getBSSID();
            ssid = wifiManager.getConnectionInfo().getSSID();

            // A networkId of -1 means WifiInfo reports no connected network, so there is nothing
            // left to warn about.
            if (networkId == -1) {
                finishRequested = true;
                finish();
            }
            if (networkId != -1) {
                // find encryption matching network info; the last matching entry decides
                List<ScanResult> scanResults = wifiManager.getScanResults();
                boolean found = false;
                for (ScanResult scanResult : scanResults) {
                    if (bssid.equals(scanResult.BSSID)) {
                        String capabilities = scanResult.capabilities;

                        // Example: capabilities "[WPA2-PSK-CCMP][ESS]" set found and the activity
                        // finishes, while "[ESS]" leaves found false and the alert stays.
                        found = capabilities.contains("WPA") || capabilities.contains("WPA2");
                    }
                }
                if (found) {
                    finishRequested = true;
                    finish();
                }

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_alert_dialog_window_inset);
        self = this;

        /*
         * EDGE To EDGE SUPPORT
         */
        Window window = getWindow();
        final View root = window.getDecorView();
        View keyboardController = root;
        // The SDK level picks one of four branches, for 35+, 30+, 26+ or older; each wraps the
        // window and its decor view in a WindowInsetsControllerCompat.
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat windowInsetsController;
        if (sdkInt >= 35) {
            windowInsetsController = new WindowInsetsControllerCompat(window, keyboardController);
        } else if (sdkInt >= 30) {
            windowInsetsController = new WindowInsetsControllerCompat(window, keyboardController);
        } else if (sdkInt >= 26) {
            windowInsetsController = new WindowInsetsControllerCompat(window, keyboardController);
        } else {
            windowInsetsController = new WindowInsetsControllerCompat(window, keyboardController);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_container), new WindowInsetsListener(29));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.footer), new MultiDispatcher(0));
        // Set light icon based on theme
        if (AppUtils.isAtLeastVanillaIceCream()) {
            // Vanilla Ice Cream and later use R.bool.isDark and a ScreenInsetsListener; earlier
            // releases use R.bool.isLight and set the status bar colour directly.
            windowInsetsController.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.isDark));
            windowInsetsController.setAppearanceLightNavigationBars(false);
            // Register the listener for screen insets changes
            window.getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 7));
            // Request the window to apply insets
            window.getDecorView().requestApplyInsets();
        } else {
            windowInsetsController.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.isLight));
            windowInsetsController.setAppearanceLightNavigationBars(false);
            window.setStatusBarColor(getColor(R.color.scan_status_bar));
        }

        helper = new SecurityDbHelper(self, 3);
        // extras can be null when launched without extras; onResume then shows the live SSID
        // instead.
        extras = getIntent().getExtras();
        WifiManager wfiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager = wfiManager;
        // get reference to the status TextView
        statusText = findViewById(R.id.status);
        // check click event for  title bar
        TextView titlebarView = (TextView) findViewById(R.id.headertitle);
        if (titlebarView != null) {
            titlebarView.setOnTouchListener(new SettingsTouchListener(3, this));
        }
        // check click event for  disconnect
        Button btnCancel = (Button) findViewById(R.id.controlelft);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new WifiAlertClickListener(this, 0));
        }

        Button btnDisconnect = (Button) findViewById(R.id.controlright);
        if (btnDisconnect != null) {
            btnDisconnect.setOnClickListener(new WifiAlertClickListener(this, 1));
        }
    }

    /**
     * Empty override: the back key neither finishes the activity nor reaches the superclass.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();

        // check if WifiScanService is running
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean running = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WifiScanService.class.getName().equals(
                    service.service.getClassName())) {
                running = true;
                break;
            }
        }

        // A requested finish stops a running WifiScanService; otherwise the service is started
        // again so the network stays watched after the alert leaves the screen.
        if (finishRequested) {
            if (running) {
                Intent i = new Intent(self, WifiScanService.class);
                stopService(i);
            }
        } else {
            // start WifiScanService if it's not already running
            if (!running) {
                Intent i = new Intent(self, WifiScanService.class);
                startService(i);
            }
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing DashboardActivity instance to the top of the task
     * instead of creating another one.
     */
    public void onK7LogoClicked(View view) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so turning the feature off while the alert is open closes it at
        // the next resume.
        boolean enabled = AppUtils.getPrefBoolean(self, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature);
        if (!enabled) {
            finishRequested = true; // kills this activity
            // finish() does not return from onResume, so the connection checks and the status
            // update below still run.
            finish();
        }
        int networkId = wifiManager.getConnectionInfo().getNetworkId();
        bssid = wifiManager.getConnectionInfo().getBSSID();
        ssid = wifiManager.getConnectionInfo().getSSID();


        if (networkId == -1) {
            finishRequested = true;
            finish();
        }

        if (networkId != -1) {
            // find encryption matching network info; the last matching entry decides
            List<ScanResult> scanResults = wifiManager.getScanResults();
            boolean found = false;
            for (ScanResult scanResult : scanResults) {
                if (bssid.equals(scanResult.BSSID)) {
                    String capabilities = scanResult.capabilities;

                    found = capabilities.contains("WPA") || capabilities.contains("WPA2");
                }
            }
            if (found) {
                finishRequested = true;
                finish();
            }

        }


        // update status text with detected WIFI SSID
        if (statusText != null && extras != null) {
            statusText.setText(getResources().getString(R.string.SsidMessageNoPrefix) + extras.getString("SSID"));
        } else {
            statusText.setText(getResources().getString(R.string.SsidMessageNoPrefix) + ssid);
        }
    }
}
