/*
 * Keeps a foreground service whose start command rebuilds FileObserver watches on the download
 * directory and, when enabled, on the directory in whatsAppDocsDir. Each InstallFileObserver calls
 * sendScanRequest, which broadcasts a ScanRequest to this app's own package. On Oreo and later
 * onCreate also registers a receiver for package add, full-remove and replace broadcasts. Each
 * start can also attach a phone-state listener for SIM-change locking and registers or unregisters
 * the Wi-Fi receiver from two preference flags. The fileObservers list and the static
 * serviceRunning flag are shared with the observers, and onDestroy stops every watch and clears
 * the list.
 */
package com.velratro.android.security.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.common.AppDefaults;
import app.common.AppUtils;
import app.common.WorkScheduler;
import compat.ReceiverCompat;
import app.res.ScanRequest;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.scan.ScanMessageReceiver;
import com.velratro.android.security.receiver.AppInstallReceiver;
import com.velratro.android.security.wifi_protection.MyWifiReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// Foreground service that watches download folders for new files and requests scans for them.
public class AppInstallService extends Service {
    public ServicePhoneStateListener phoneStateListener;
    /**
     * Static and volatile so that observer callbacks on other threads read the latest value. It is
     * set true in onCreate and false in onDestroy.
     */
    public static volatile Boolean serviceRunning = false;
    /**
     * Set to this in onCreate and used as the Context for config loads, permission checks and scan
     * broadcasts, so those paths need onCreate to have run.
     */
    public AppInstallService serviceInstance = null;
    public TelephonyManager telephonyManager = null;
    /**
     * Every live watcher is kept here. onStartCommand stops and clears the list before adding new
     * ones, so repeated starts never stack duplicate watches on one directory.
     */
    public final ArrayList<FileObserver> fileObservers = new ArrayList<>();
    public AppInstallReceiver appInstallReceiver;
    public AppInstallService() {
    }

    /**
     * Created in onCreate on every version, but registered only from onStartCommand when the Wi-Fi
     * feature preference is on.
     */
    public MyWifiReceiver wifiReceiver;
    private boolean wifiReceiverRegistered = false;
    @Override
    public void onCreate() {
        serviceInstance = this;
        serviceRunning = true;

        wifiReceiver = new MyWifiReceiver();
        // The package receiver exists only on Oreo and later, and onDestroy unregisters it under
        // an Oreo check, keeping registration and removal paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so a filter without this scheme would
            // match none of them.
            intentFilter.addDataScheme("package");
            appInstallReceiver = new AppInstallReceiver();

            // From Tiramisu on, registration goes through ReceiverCompat; older versions use the
            // plain Context call.
            if (AppUtils.isAtLeastTiramisu()) {
                ReceiverCompat.registerReceiver(
                    this, appInstallReceiver, intentFilter, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.appInstallReceiver, intentFilter);
            }
        }
        // The listener is only created here. onStartCommand attaches it and onDestroy detaches it
        // with LISTEN_NONE.
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        phoneStateListener = new ServicePhoneStateListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        serviceRunning = false;
        if (AppUtils.isAtLeastOreo()){
            unregisterReceiver(appInstallReceiver);
            // Passing true also removes the notification posted in onStartCommand.
            stopForeground(true);
        }
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        if (phoneManager != null) {
            phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        for (FileObserver fileObserver : fileObservers)
            fileObserver.stopWatching();
        fileObservers.clear();

        if (wifiReceiverRegistered) {
            unregisterReceiver(wifiReceiver);
            wifiReceiverRegistered = false;
            AppUtils.putPrefBoolean(this, K7Application.wifiProtectionFeature, K7Application.wifiRegisteredKey, false);
        }

        Log.v("AppInstallService", "onDestroy : ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("AppInstallService", "onStartCommand");

        // The notification is built on every start and always uses id 1035, so a later start
        // reposts the same notification.
        Notification notification = AppUtils.buildNotification(this, getString(R.string.k7Notification),
            getString(R.string.applicationInstallFeature));
        // On R and later, startForeground passes the special-use type. On Oreo to Q the
        // plain startForeground is used, and below Oreo the service is never promoted.
        if (AppUtils.isAtLeastR()) {
            startForeground(
                1035,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            );
        } else if (AppUtils.isAtLeastOreo()) {
            startForeground(1035, notification);
        }

        AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(serviceInstance);
        String[] simCheckPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The listener is attached only when SIM-change locking is on and countGrantedPermissions
        // returns 0 for phone-state plus coarse-location; any other count leaves it detached.
        if (antiTheftConfig.shouldLockOnSIMChange() &&  WorkScheduler.countGrantedPermissions(serviceInstance, simCheckPermissions) == 0)
        {
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
        // The config is reloaded on each start, so a changed document-scan setting takes effect at
        // the next start.
        scanConfig = ScheduledScanConfig.getInstance(serviceInstance);
        // Old watchers are stopped first, so a restart watches each current directory once.
        if (!fileObservers.isEmpty()) {
            for (FileObserver fileObserver : fileObservers)
                fileObserver.stopWatching();
            fileObservers.clear();
        }
        // The download directory is always watched. The second directory is added only when the
        // document-scan flag is on and hasStorageAccess returns true.
        ArrayList<String> locationList = new ArrayList<>();
        locationList.add(K7Application.downloadDir);
        if (scanConfig.isScanWhatsAppDocument()) {
            int defaultMode = AppDefaults.DEFAULT_MODE;
            if (WorkScheduler.hasStorageAccess(serviceInstance))
                locationList.add(K7Application.whatsAppDocsDir);
        }
        for (String location : locationList.toArray(new String[0])) {
            Log.v("AppInstallService", "start Observing path : " + location);
            // An empty directory string gets no watcher.
            if (!location.isEmpty()) {
                // The same string serves as the watched path and as the base for event names, so
                // the observer can compare it with downloadDir or whatsAppDocsDir.
                FileObserver fileObserver = new InstallFileObserver(this, location, location);
                fileObservers.add(fileObserver);
                fileObserver.startWatching();
            }

        }
        // Both flags live in the wifiProtectionFeature preference file: one says whether the
        // feature is on, and the other records that this service registered wifiReceiver.
        boolean isFeatureEnabled = getSharedPreferences(K7Application.wifiProtectionFeature, Context.MODE_PRIVATE).getBoolean(K7Application.wifiCheckerFeature,false);
        boolean isRegistered = getSharedPreferences(K7Application.wifiProtectionFeature,Context.MODE_PRIVATE).getBoolean(K7Application.wifiRegisteredKey,false);
        // When the feature is on, every start writes the flag as true and registers the receiver.
        // Example: feature on registers the receiver; feature turned off means the next start sees
        // registered=true, unregisters and writes false; any further start does nothing.
        if (isFeatureEnabled) {
            AppUtils.putPrefBoolean(this, K7Application.wifiProtectionFeature, K7Application.wifiRegisteredKey, true);
            IntentFilter wifiFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (AppUtils.isAtLeastTiramisu())
                ReceiverCompat.registerReceiver(
                    this.serviceInstance,this.wifiReceiver,wifiFilter,null,Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(this.wifiReceiver,wifiFilter);
            wifiReceiverRegistered = true;
        }
        else if(isRegistered){
            AppUtils.putPrefBoolean(this, K7Application.wifiProtectionFeature, K7Application.wifiRegisteredKey, false);
            if (wifiReceiverRegistered)
                unregisterReceiver(this.wifiReceiver);
            wifiReceiverRegistered = false;
        }

        // START_STICKY has the system recreate the service after it is killed, which reruns
        // onStartCommand and rebuilds the watchers.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.v("AppInstallService", "onTaskeRemoved called");
    }

    /**
     * Set in onStartCommand and null until the first start.
     */
    public ScheduledScanConfig scanConfig;
    /**
     * Called by InstallFileObserver for each qualifying file. The broadcast is limited by
     * setPackage to this app and carries the ScanRequest under the "data" extra.
     */
    public final void sendScanRequest(File file) {
        try {
            Log.v("AppInstallService", "startScanRequest : " + file.getAbsolutePath());
            ScanMessageReceiver scanMessageReceiver = new ScanMessageReceiver();
            // A fresh ScanMessageReceiver is registered for the request action before the
            // broadcast is sent, so it is in place when the broadcast arrives.
            scanMessageReceiver.register(serviceInstance, "com.velratro.android.security.APP_SCAN_REQUEST");
            Context context = serviceInstance;
            // getCanonicalPath resolves relative parts and links. If it throws IOException, the
            // stack trace is printed and no broadcast is sent.
            String canonicalPath = file.getCanonicalPath();
            ScanRequest scanRequest = new ScanRequest(5);
            scanRequest.data1 = canonicalPath;
            Intent scanIntent = new Intent();
            scanIntent.setPackage(context.getPackageName());
            scanIntent.setAction("com.velratro.android.security.APP_SCAN_REQUEST");
            scanIntent.putExtra("data", scanRequest);
            context.sendBroadcast(scanIntent);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
