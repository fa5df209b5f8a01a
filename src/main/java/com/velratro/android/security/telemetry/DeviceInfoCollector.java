/*
 * Reads the device facts for a telemetry report: build and OS, root, Play Protect, network,
 * unknown sources, storage encryption, installed apps, patch level and uptime. Location fields are
 * filled in by the caller.
 */
package com.velratro.android.security.telemetry;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public final class DeviceInfoCollector {

    public final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public DeviceInfo collect() {
        DeviceInfo info = new DeviceInfo();
        info.modelName = Build.MODEL;
        info.makeName = Build.MANUFACTURER;
        info.osName = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.ip = localAddress();
        info.countryCode = Locale.getDefault().getCountry();
        info.countryName = Locale.getDefault().getDisplayCountry();
        info.timeZone = TimeZone.getDefault().getID();
        info.rooted = isRooted();
        info.playProtectOn = Settings.Global.getInt(context.getContentResolver(), "package_verifier_enable", 1) == 1;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        info.mobileDataOn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        info.wifiOn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        info.unknownSources = Build.VERSION.SDK_INT >= 26 && context.getPackageManager().canRequestPackageInstalls();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        int encryption = dpm == null ? DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED : dpm.getStorageEncryptionStatus();
        info.des = encryption == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE
                || encryption == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
        info.systemApps = new JSONArray();
        info.userApps = new JSONArray();
        for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = pkg.applicationInfo != null && (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            (system ? info.systemApps : info.userApps).put(pkg.packageName);
        }
        info.aspl = Build.VERSION.SECURITY_PATCH;
        info.uptime = SystemClock.elapsedRealtime();
        return info;
    }

    /** True when an su binary is present in one of the usual places. */
    private static boolean isRooted() {
        for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The first non-loopback IPv4 address of the device, or null. */
    private static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
