/*
 * Device and file facts for the scan events and telemetry: the device identifier, file names and
 * types, install dates and device-admin state. The constructor sets the shared context that the
 * static helpers use.
 */
package app.analytics2;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velratro.android.security.telemetry.ScanDataTask;

import app.ads.EventDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceScanner {
    public static final String PREFS_NAME = "device_scanner";
    public static final String DEVICE_ID_KEY = "device_id";
    public static Context context;
    public final Object packageManagerRef;

    public DeviceScanner(Context context) {
        DeviceScanner.context = context;
        packageManagerRef = context.getPackageManager();
    }

    /**
     * Creates the identifier that the device's events carry, once per installation, and fills the
     * telemetry field list and the installed-app list in the background.
     */
    public static void start() {
        createDeviceId();
        new EventDbHelper(context);
        DeviceScanner scanner = new DeviceScanner(context);
        new Thread(() -> {
            new ScanDataTask(scanner, 0).run();
            new ScanDataTask(scanner, 1).run();
        }).start();
    }

    private static void createDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(DEVICE_ID_KEY)) {
            prefs.edit().putString(DEVICE_ID_KEY, UUID.randomUUID().toString()).apply();
        }
    }

    /** Where scans reach, as telemetry reports it: the installed apps, and storage when readable. */
    public static String getScanStatus() {
        return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED ? "Apps,Storage" : "Apps";
    }

    /** The device identifier written by start, created here if start has not run yet. */
    public static String getDeviceInfo() {
        createDeviceId();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEVICE_ID_KEY, "");
    }

    public static String getTag() {
        return "DeviceScanner";
    }

    /** The last path segment: "/sdcard/a/b.apk" gives "b.apk". */
    public static String getNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The lower-case extension of the file name, or "" when it has none. */
    public static String getFileType(String path) {
        String name = getNameFromPath(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** True when an active device administrator belongs to packageName. */
    public static boolean isDeviceAdmin(Context context, String packageName) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void logError(String message, String area, String tag) {
        Log.e(tag, area + ": " + message);
    }
}
