/*
 * Registers the device with the tracker server in the background. Each start command may submit
 * one run to a single-thread executor; the running flag lets only the first submission through per
 * service instance. registerDevice copies the account from RegistrationStatus into
 * AntiTheftConfig, builds a nested map of user and device data, and posts it as JSON to
 * /devices/new/. On a success status it stores the device id and broadcasts completion. Other
 * statuses are retried until an attempt limit, and exceptions broadcast failure. Both terminal
 * paths call stopSelf, and onDestroy then shuts the executor and clears the flag.
 */
package com.velratro.android.security.antitheft.registration;

import app.common.TaskRunnable;

import com.google.gson.Gson;

import com.velratro.android.security.base.BaseActivity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import app.net.HttpHelper;
import app.net.HttpResult;

import app.common.AppUtils;
import app.common.WorkScheduler;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.comm.APIResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntiTheftRegistrationService extends Service {
    /**
     * Starts the service with an intent carrying no extras, the same way the activity's
     * startRegistration does.
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, AntiTheftRegistrationService.class);
        activity.startService(intent);
    }
    /**
     * Set to this instance in onCreate and used as the Context inside registerDevice.
     */
    public AntiTheftRegistrationService service;
    /**
     * Both URLs are fixed when the class loads, from the application's trackerUrl.
     */
    public final static String UPDATE_DEVICE_DATA_URL = K7Application.trackerUrl + "/devices/updatedevicedata/";
    public final static String FORGOT_PIN_URL = K7Application.trackerUrl + "/devices/forgotPIN/";
    public AntiTheftConfig config;
    /**
     * Goes true when a run is submitted and back to false only in onDestroy, so one instance
     * submits at most one run however many start commands arrive.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public ExecutorService executor;
    /**
     * Counts every registerDevice call on this instance, retries included, and is never reset.
     */
    public int attemptCount;

    static {
        new Random();
    }

    public final void registerDevice() {
        // Incremented first, so the first call is attempt 1. Failure is broadcast only when a
        // non-success status arrives with the count above 5, so at most six requests are sent. For
        // example, attempts 1–5 each retry, and a sixth non-success status broadcasts FAILED.
        attemptCount++;
        com.velratro.android.security.registration.RegistrationStatus status = com.velratro.android.security.registration.RegistrationStatus.load(service);
        // The email and password the form saved in AntiTheftConfig are replaced by the values held
        // in RegistrationStatus only when it holds an account (the registration screen shows the
        // form only when it does not). The config is only saved again on success.
        if (status.getEmail() != null && !status.getEmail().equals("")) {
            config.setEmail(status.getEmail());
            config.setPassword(status.getPassword());
        }
        Gson serializer = new Gson();
        String url = K7Application.trackerUrl + "/devices/new/";
        Map<String, Object> requestBody = new HashMap<>();
        com.velratro.android.security.registration.RegistrationStatus registrationStatus = com.velratro.android.security.registration.RegistrationStatus.load(service);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("Id",getResources().getString(R.string.sap_id));
        userInfo.put("SysId", Settings.Secure.getString(service.getContentResolver(), Settings.Secure.ANDROID_ID));
        userInfo.put("InsId", AppUtils.getPrefString(service, "Config", "InstallId"));
        userInfo.put("OSVer", android.os.Build.VERSION.RELEASE);
        // Integer division by 1000 drops the remainder; for example, 1234567 becomes 1234.
        userInfo.put("D1", registrationStatus.getInstalled_On() / 1000L);
        userInfo.put("SerialNo", registrationStatus.getKey());
        userInfo.put("EmailId", config.getEmail());
        userInfo.put("Password", config.getPassword());
        userInfo.put("ST", "1");
        userInfo.put("User", config.getEmail());
        userInfo.put("PCName", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        requestBody.put("userInfo", userInfo);

        Map<String, Object> deviceData = new HashMap<>();

        Map<String, Object> deviceInfo = new HashMap<>();
        // Keys, including those with spaces, are sent verbatim as map keys in the JSON.
        deviceInfo.put("Device Name", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        deviceInfo.put("Operating System", "Android " + android.os.Build.VERSION.RELEASE);
        deviceInfo.put("Architecture", android.os.Build.CPU_ABI);
        deviceInfo.put("Type", "mobile");
        deviceData.put("DeviceInfo", deviceInfo);

        Map<String, Object> hardwareInfo = new HashMap<>();

        Map<String, Object> motherboardInfo = new HashMap<>();
        motherboardInfo.put("Vendor", android.os.Build.BOARD);
        // Fields this code does not collect are still sent, with empty-string values.
        motherboardInfo.put("Product", "");
        motherboardInfo.put("Version", "");
        motherboardInfo.put("Serial Number", "");
        hardwareInfo.put("Motherboard", motherboardInfo);

        Map<String, Object> cpuInfo = new HashMap<>();
        cpuInfo.put("Speed", "");
        cpuInfo.put("Model", android.os.Build.CPU_ABI);
        cpuInfo.put("Number of Cores", "");
        hardwareInfo.put("CPU", cpuInfo);

        Map<String, Object> firmwareInfo = new HashMap<>();
        firmwareInfo.put("Vendor", "");
        firmwareInfo.put("Version", "");
        firmwareInfo.put("Release", "");
        firmwareInfo.put("ROM Size", "");
        hardwareInfo.put("Firmware", firmwareInfo);

        Map<String, Object> ramInfo = new HashMap<>();
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // totalMem is in bytes, so dividing by 1024 gives KB, and dividing by 1024² again gives
        // GB. For example, 3,221,225,472 bytes becomes 3,145,728 KB, which is 3.0 and is reported
        // as "3.0 GB". 536,870,912 bytes gives 0.5 GB, which is below 1, so the size is reported
        // as "512.0 MB".
        long totalMemorySize = memInfo.totalMem / 1024L;
        float memory_in_gb = totalMemorySize / (1024.0f * 1024.0f);
        // Report in MB below 1 GB, otherwise in GB, rounded to two decimals
        if (memory_in_gb < 1) {
            // Building the BigDecimal from the float's string avoids the float's long binary
            // expansion. setScale rounds half-up to 2 decimals. floatValue then drops trailing
            // zeros, so 2.80 prints as "2.8".
            BigDecimal bd = new BigDecimal(String.valueOf(memory_in_gb * 1024));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            float MB = bd.floatValue();
            ramInfo.put("Size", String.valueOf(MB) + " MB");
        } else {
            BigDecimal bd = new BigDecimal(String.valueOf(memory_in_gb));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            float GB = bd.floatValue();
            ramInfo.put("Size", String.valueOf(GB) + " GB");
        }
        hardwareInfo.put("RAM", ramInfo);
        deviceData.put("HardwareInfo", hardwareInfo);

        // Both lists stay empty, so BrowserApps and EmailApps are sent as empty arrays.
        java.util.List<String> arrBrowsers = new ArrayList<>();
        String[] browserInfo = new String[arrBrowsers.size()];
        browserInfo = arrBrowsers.toArray(browserInfo);

        java.util.List<String> arrEmailApps = new ArrayList<>();
        String[] emailInfo = new String[arrEmailApps.size()];
        emailInfo = arrEmailApps.toArray(emailInfo);

        java.util.Map<String, String[]> availAppInfo = new HashMap<>();
        availAppInfo.put("BrowserApps", browserInfo);
        availAppInfo.put("EmailApps", emailInfo);
        deviceData.put("AvailApps", availAppInfo);

        java.util.List<Map<String, String>> interfaceInfos = new ArrayList<>();

        Map<String, String> interfaceInfo = new HashMap<>();
        interfaceInfo.put("Interface Name", "");
        // The MAC address comes from the Wi-Fi connection info only when a WifiManager is
        // available; otherwise an empty string is sent.
        WifiManager wifiManager = (WifiManager)service.getSystemService(Context.WIFI_SERVICE);
        String address = "";
        if(wifiManager != null)
            address = wifiManager.getConnectionInfo().getMacAddress();
        interfaceInfo.put("MAC Address", address);
        interfaceInfo.put("Vendor", "");
        interfaceInfos.add(interfaceInfo);
        // toArray makes NetworkInfo, and StorageInfo below, serialize as arrays holding one entry
        // each.
        deviceData.put("NetworkInfo", interfaceInfos.toArray());

        java.util.List<Map<String, Object>> storageDevices = new ArrayList<>();
        Map<String, Object> device = new HashMap<>();
        device.put("Model", "");
        device.put("Device Name", "");
        device.put("Vendor", "");
        device.put("Size", "");
        device.put("Device Type", "");
        storageDevices.add(device);
        deviceData.put("StorageInfo", storageDevices.toArray());

        deviceData.put("UID", Settings.Secure.getString(service.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceData.put("OSType", 5);
        // This is an empty string when no push id is stored, the same value the activity's retry
        // button checks.
        deviceData.put("PushID", WorkScheduler.getStoredRegistrationId(this));
        deviceData.put("MobileNumber", config.getPhoneNumber());
        deviceData.put("LockPIN", config.getPin());

        requestBody.put("device_data", deviceData);

        String json = serializer.toJson(requestBody);

        HttpHelper client = HttpHelper.getInstance();
        json = serializer.toJson(requestBody);
        // post returns the HttpResult directly, so this call waits for the server's reply before
        // the body is parsed below.
        HttpResult httpResult = HttpHelper.post(url, json, "");
        try {
            APIResponse response = (APIResponse) serializer.fromJson(httpResult.body, APIResponse.class);
            json = serializer.toJson(response);
            switch (response.getStatus()) {
                case DeviceRegistrationSuccess: {
                    // The status and device id are saved so later AntiTheftConfig loads see the
                    // device as registered. The broadcast is limited to this app's package, and
                    // stopSelf leads to onDestroy.
                    config.setRegistrationStatus(RegistrationStatus.RegistrationComplete);
                    config.setDeviceId(response.getDeviceid());
                    config.save(this);

                    Intent registrationIntent = new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_COMPLETE");
                    registrationIntent.setPackage(service.getPackageName());
                    sendBroadcast(registrationIntent);

                    json = serializer.toJson(config);

                    stopSelf();
                    break;
                }
                default: {
                    String message = response.getMessage();

                    // Give up after more than 5 attempts, otherwise retry
                    if(attemptCount > 5) {
                        Intent registrationIntent = new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED");
                        registrationIntent.setPackage(service.getPackageName());
                        sendBroadcast(registrationIntent);
                        stopSelf();
                        break;
                    }
                    // The retry is a direct recursive call with no delay, and each call rebuilds
                    // the whole request. Recursion depth is bounded by attemptCount.
                    registerDevice();

                    break;
                }
            }
        } catch(Exception ex) {
            ex.getMessage();
            Intent registrationIntent = new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED");
            registrationIntent.setPackage(service.getPackageName());
            sendBroadcast(registrationIntent);
            stopSelf();
        }
    }

    @Override
    public final void onCreate() {
        service = this;
        // The config is loaded once per service instance; registerDevice updates this same object
        // across retries.
        config = AntiTheftConfig.load(this);
        Gson serializer = new Gson();
        // A single-thread executor runs submitted tasks one after another, never concurrently.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The executor is missing or shut down only after onDestroy of this instance.
        // START_NOT_STICKY keeps the system from recreating the service for this command.
        if(executor == null || executor.isShutdown()) {
            Log.i("DeviceRegistration", "Executor Service not available. ");
            stopSelf();
            return START_NOT_STICKY;
        }

        // Only one registration run at a time
        if(running.compareAndSet(false, true))
            executor.submit(new TaskRunnable(9, this));

        // START_STICKY asks the system to recreate the service if its process is killed. A
        // recreated instance runs onCreate again, with a fresh executor and flag.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // shutdown stops new submissions but lets an already running task finish; it does not
        // interrupt it.
        if(executor != null && !executor.isShutdown())
            executor.shutdown();

        running.set(false);

        if(AppUtils.isAtLeastOreo()) {
            // On Android 8 and later, this removes any foreground notification; it has no effect
            // if the service was never in the foreground.
            stopForeground(true);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

}
