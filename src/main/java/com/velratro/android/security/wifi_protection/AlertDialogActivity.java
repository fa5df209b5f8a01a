/*
 * Dialog-style activity that WifiScanService launches before Oreo for an unsecured Wi-Fi network.
 * It shows the SSID from the launching intent and wires the cancel and disconnect buttons to
 * AlertDialogClickListener. It listens for the close broadcast only between onResume and onPause.
 * The static finishRequested flag lets other components ask it to close, and it is checked on
 * every window focus change. On pause it starts WifiScanService again unless dismissed is set or
 * autoScan is off; in that case a running service is stopped.
 */
package com.velratro.android.security.wifi_protection;

import app.receivers.DispatchReceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.database.SecurityDbHelper;

import app.permission.SettingsTouchListener;

import app.wifi.AlertDialogClickListener;

import com.velratro.android.security.R;

import app.common.AppUtils;

public class AlertDialogActivity extends Activity {

    public Bundle extras = null;
    /**
     * When false, or when dismissed is true, leaving the activity stops WifiScanService instead of
     * restarting it.
     */
    public boolean autoScan = true;
    public TextView statusText = null;
    public WifiManager wifiManager;
    public SecurityDbHelper helper;
    public AlertDialogActivity self;
    public boolean dismissed = false;
    /**
     * Static so that the receiver and the service can request a close without an instance; it is
     * reset to false in onCreate and acted on in onWindowFocusChanged.
     */
    public static boolean finishRequested = false;
    /**
     * Registered in onResume for the close action and unregistered in onPause, so it only listens
     * while the activity is in the foreground.
     */
    public final DispatchReceiver receiver = new DispatchReceiver(12, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_alert_dialog);
        self = this;
        finishRequested = false;
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        helper = new SecurityDbHelper(self, 3);
        extras = getIntent().getExtras();
        WifiManager wfiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager = wfiManager;
        // get reference to the status TextView
        statusText = findViewById(R.id.status);

        // touch listener for the title bar
        TextView titlebarView = (TextView) findViewById(R.id.headertitle);
        if (titlebarView != null) {
            titlebarView.setOnTouchListener(new SettingsTouchListener(2, this));
        }

        Button btnCancel = (Button) findViewById(R.id.controlelft);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new AlertDialogClickListener(this, 0));
        }
        Button btnDisconnect = (Button) findViewById(R.id.controlright);
        if (btnDisconnect != null) {
            btnDisconnect.setOnClickListener(new AlertDialogClickListener(this, 1));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Keeps the newest intent so onResume reads the SSID of the latest alert rather than
            // the first.
            setIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // check if WifiScanService is running
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean running = false;
        // Walks every running service, with Integer.MAX_VALUE as the limit, looking for
        // WifiScanService by class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WifiScanService.class.getName().equals(
                    service.service.getClassName())) {
                running = true;
                break;
            }
        }

        if (dismissed || !autoScan) {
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

        // Pairs with the registration in onResume; each resume/pause cycle registers and
        // unregisters exactly once.
        unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        extras = getIntent().getExtras();

        // update status text with detected WIFI SSID
        if (statusText != null) {
            // extras must be non-null here; a missing SSID key gives null, which concatenation
            // shows as the text "null".
            statusText.setText(getResources().getString(R.string.SsidMessageNoPrefix) + extras.getString("SSID"));
        }

        // register intent receiver
        IntentFilter intentFilter = new IntentFilter(
                "com.velratro.android.security.ALERT_DIALOG_CLOSE");

        // Tiramisu and later register with the not-exported flag (4); both get the same receiver and
        // filter.
        if (AppUtils.isAtLeastTiramisu()) {
            registerReceiver(receiver, intentFilter, null, null, 4);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // A close request set elsewhere while the activity was open takes effect at the next focus
        // change.
        if (finishRequested) {
            finish();
        }
    }
}
