/*
 * Foreground service that decides whether the connected Wi-Fi network is secured. onStartCommand
 * posts the foreground notification, sets running and calls checkWifiSecurity, which requires
 * location permission and an enabled location provider. On Oreo and later it starts a scan, with
 * scanReceiver registered for the scan-results broadcast, and calls checkNetwork directly only
 * when startScan is refused. checkNetwork reads scan-result capabilities and shows a heads-up
 * alert with id 6103 for an open network. Earlier releases match WifiConfiguration entries and
 * launch AlertDialogActivity instead. Secure, whitelisted or disconnected cases cancel the alert
 * and stop the service while it is running.
 */
package com.velratro.android.security.wifi_protection;

import app.ui.actions.JsonResultListener;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.tasks.ComponentDelegate;

import app.database.SecurityDbHelper;

import app.wifi.WifiScanReceiver;

import com.velratro.android.security.R;

import java.util.List;

import org.json.JSONObject;

import app.common.AppUtils;
import app.common.WorkScheduler;

public class WifiScanService extends Service implements JsonResultListener {

    /**
     * Static flag set true in onStartCommand and false in onDestroy; cancelNotification calls
     * stopSelf only while it is true.
     */
    public static boolean running;
    public WifiManager wifiManager;
    /**
     * Created in onCreate with mode 1 and registered for ACTION_USER_PRESENT and ACTION_SCREEN_ON
     * on Oreo and later.
     */
    public WifiScanReceiver stateReceiver;

    /**
     * Mode 0 receiver, registered for SCAN_RESULTS_AVAILABLE_ACTION in onCreate on Oreo and later.
     */
    public final WifiScanReceiver scanReceiver = new WifiScanReceiver(this, 0);
    @Override
    public final IBinder onBind(Intent intent) {
        // The service is started only; binding returns null.
        return null;
    }

    /**
     * Reads the current connection, then looks up its BSSID in the scan results to decide whether
     * to show or cancel the alert with id 6103. isSecure starts true, so a BSSID that never
     * appears in the results counts as secure and cancels the alert.
     */
    @SuppressWarnings("deprecation")
    public final void checkNetwork(final Context context) {
        final WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int networkId = wfManager.getConnectionInfo().getNetworkId();
        String bssid = wfManager.getConnectionInfo().getBSSID();
        String ssid = wfManager.getConnectionInfo().getSSID();
        final SecurityDbHelper helper = new SecurityDbHelper(context, 3);

        // Not connected (-1), the "unknown ssid" placeholder WifiInfo returns when the SSID cannot
        // be read, or a whitelisted BSSID each end the check with the alert cancelled.
        if (networkId == -1 || ssid.contains("unknown ssid") || helper.isWifiWhiteListed(bssid)) {
            cancelNotification(context);
            return;
        }
        // Absolute deadline: the loop below stops polling once currentTimeMillis passes now + 3000
        // ms.
        long scanTimeoutMs = System.currentTimeMillis() + 3000; // 3 seconds
        boolean isSecure = true;

        // The search runs only when countGrantedPermissions returns 0, the value checkWifiSecurity
        // treats as granted; any other value skips it and leaves isSecure true.
        int permissionCount = WorkScheduler.countGrantedPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        if (permissionCount == 0) {
            boolean search = true;

            do {
                List<ScanResult> scanResults = wfManager.getScanResults();

                for (ScanResult scanResult : scanResults) {
                    if (bssid.equals(scanResult.BSSID)) {
                        String capabilities = scanResult.capabilities;
                        // Example: "[WPA2-PSK-CCMP][ESS]" gives true and "[ESS]" gives false; if
                        // the BSSID appears more than once, the last entry in the pass decides,
                        // and the loop ends after that pass.
                        isSecure = capabilities.contains("WPA") || capabilities.contains("WPA2");
                        search = false;
                    }
                }
            } while (search && System.currentTimeMillis() < scanTimeoutMs);
        }

        // check security
        if (!isSecure) {
            // Quotes are stripped, so an SSID read as "Cafe" in quotes becomes Cafe in the bundle.
            ssid = ssid.replaceAll("\"", "");
            Bundle bundle = new Bundle();
            bundle.putString("BSSID", bssid);
            bundle.putString("SSID", ssid);
            bundle.putInt("NetworkId", networkId);
            // 6103 is the same id that cancelNotification clears.
            bundle.putInt("NotificationId", 6103);

            Drawable icon;
            icon = context.getResources().getDrawable(R.drawable.warning_logo, null);

            // WifiAlertActivity is passed as the target class; the header, description and two
            // button labels come from the wifi_dialog resources.
            AppUtils.showHeadsUpNotification(context, bundle, context.getResources().getString(R.string.wifi_dialog_header), context.getResources().getString(R.string.wifi_dialog_desc), icon, context.getResources().getString(R.string.wifi_dialog_button_check), context.getResources().getString(R.string.wifi_dialog_button_disconnect), WifiAlertActivity.class);
        } else {
            // network is secure
            cancelNotification(context);
        }
    }


    /**
     * Both conditions are needed: countGrantedPermissions must return 0, and either the GPS or the
     * network provider must be enabled. Otherwise the alert is cancelled and, if running, the
     * service stops.
     */
    public final void checkWifiSecurity(Context context) {
        boolean permissionGranted;
        int permissionCount = WorkScheduler.countGrantedPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        if (permissionCount == 0) {
            permissionGranted = true; // Location permission is granted
        } else {
            permissionGranted = false; // Location permission is not granted
        }

        boolean locationEnabled = false;
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationEnabled = true; // GPS is enabled
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationEnabled = true; // Network location providers are enabled
        }

        if (!permissionGranted || !locationEnabled) {
            // location permission or service missing - cancel Notification
            cancelNotification(context);
            return;
        }

        final WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (AppUtils.isAtLeastOreo())// check Version

        {
            // When startScan returns true nothing more happens here; only a refused scan checks
            // the existing results at once.
            if (!wfManager.startScan()) // scan
            {
                checkNetwork(context);
            }
        } else {
            // check AccessPoints network id
            int networkId = wfManager.getConnectionInfo().getNetworkId();
            // check AccessPoints BSSID
            String bssid = wfManager.getConnectionInfo().getBSSID();
            // check AccessPoints SSID
            String ssid = wfManager.getConnectionInfo().getSSID();

            // retrieve helper instance
            final SecurityDbHelper helper = new SecurityDbHelper(context, 3);
            // A whitelisted BSSID cancels the notification and stops the service, as checkNetwork
            // does, and closes any open dialog, as a secured network does below.
            if (helper.isWifiWhiteListed(bssid)) {
                cancelNotification(context);
                AlertDialogActivity.finishRequested = true;
                new ComponentDelegate(12, (byte) 0);
                ComponentDelegate.closeAlertDialog(context);
                return;
            }

            // find matching WifiConfiguration
            WifiConfiguration config = null;
            List<WifiConfiguration> configs = wfManager.getConfiguredNetworks();

            // A null configured-network list closes any open AlertDialogActivity and ends the
            // check.
            if (configs == null) {
                AlertDialogActivity.finishRequested = true;
                new ComponentDelegate(12, (byte) 0);
                ComponentDelegate.closeAlertDialog(context);
                return;
            }

            // the search stops at the first null entry
            for (WifiConfiguration wifiConfig : configs) {
                if (wifiConfig == null) {
                    break;
                }
                // Both the networkId and the SSID must match; WifiInfo and WifiConfiguration both
                // hold the SSID in quoted form, so the comparison is quoted against quoted.
                if (networkId == wifiConfig.networkId
                        && ssid.equals(wifiConfig.SSID)) {
                    config = wifiConfig;
                    break;
                }
            }

            // With no matching configuration nothing is shown or closed.
            if (config != null) {
                // found matching WifiConfiguration

                if (ComponentDelegate.isWpaSecured(config)) {
                    // configured network is secured
                    cancelNotification(context);
                    AlertDialogActivity.finishRequested = true;
                    new ComponentDelegate(12, (byte) 0);
                    ComponentDelegate.closeAlertDialog(context);
                } else {
                    // show the alert dialog for the insecure network
                    AlertDialogActivity.finishRequested = false;
                    Intent i = new Intent(context, AlertDialogActivity.class);
                    i.putExtra("BSSID", bssid);
                    i.putExtra("SSID", ssid.replaceAll("\"", ""));
                    i.putExtra("NetworkId", networkId);
                    // NEW_TASK is needed because the activity is started from a service context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Uses id 6103, the id checkNetwork puts in the alert bundle; stopSelf runs only after
     * onStartCommand has set running.
     */
    public final void cancelNotification(Context context) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(null, 6103);
        if (running) {
            stopSelf();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        stateReceiver = new WifiScanReceiver(this, 1);
        // Receivers are registered only on Oreo and later; the pre-Oreo branch of
        // checkWifiSecurity does not wait for broadcasts.
        if (AppUtils.isAtLeastOreo()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_ON);

            if (AppUtils.isAtLeastTiramisu()) {
                registerReceiver(stateReceiver, filter, null, null, 4);
            } else {
                registerReceiver(stateReceiver, filter);
            }

            if (AppUtils.isAtLeastTiramisu()) {
                registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, null, 4);
            } else {
                registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        // Mirrors the Oreo-only registration; an IllegalArgumentException for a receiver that is
        // not registered is printed and ignored.
        if (AppUtils.isAtLeastOreo()) {
            try {
                if (stateReceiver != null) {
                    unregisterReceiver(stateReceiver);
                }
                if (scanReceiver != null) {
                    unregisterReceiver(scanReceiver);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        final String channelId = getString(R.string.default_notification_channel_id);

        String notificationTitle = getResources().getString(R.string.app_name_long);
        String notificationMessage = getString(R.string.notification_scan_service);

        // On Oreo and later a notification needs a channel, so the channel is created before the
        // notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, notificationTitle, NotificationManager.IMPORTANCE_DEFAULT);
            final NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, WifiAlertActivity.class);
        // FLAG_IMMUTABLE satisfies releases that require a mutability flag; tapping the
        // notification opens WifiAlertActivity.
        int flag = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flag);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationMessage);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(resultPendingIntent);

        Notification notification = builder.build();

        // Foreground notification id, separate from the alert id 6103.
        int serviceId = 1045;

        // From R on, startForeground also receives FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE; Oreo to Q use
        // startForeground, and earlier releases do not promote the service.
        if (AppUtils.isAtLeastR()) {
            startForeground(serviceId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else if (AppUtils.isAtLeastOreo()) {
            startForeground(serviceId, notification);
        }

        running = true;
        checkWifiSecurity(this);

        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onResult(JSONObject jsonObject) {
        // Any JSON result stops the service; the object itself is not read.
        this.stopSelf();
    }

}
