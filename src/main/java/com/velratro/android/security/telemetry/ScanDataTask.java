/*
 * Performs one of two database writes, chosen by kind. Kind 0 builds a fixed set of attribute
 * entries, each a ListItem with a field name, a field status and visibility set, and inserts them
 * through the telemetry-field DAO. Any other kind lists the installed packages through the scanner's package
 * manager and inserts one AppListDetails per package through the app-list DAO. Both paths
 * take the database from EventDbHelper and hand the insert to DBUtil.performBlocking.
 */
package com.velratro.android.security.telemetry;

import app.db.dao.EntityInsertTask;
import app.db.dao.TelemetryFieldListDao;
import app.db.dao.AppListDetailsDao;

import app.db.entity.AppListDetails;
import app.db.entity.ListItem;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.util.DBUtil;

import app.analytics2.DeviceScanner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.ads.EventDbHelper;

import com.velratro.android.security.R;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScanDataTask implements Runnable {

    /**
     * 0 selects the attribute seed, every other value the package scan.
     */
    public final int kind;
    /**
     * Read only by the package branch; kind 0 uses the static DeviceScanner.context instead.
     */
    public final DeviceScanner scanner;

    public ScanDataTask(DeviceScanner scanner, int kind) {
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override public final void run() {
        switch (this.kind) {
            case 0: {
                ArrayList selectedAttributeList = new ArrayList();
                DeviceScanner.context.getResources();
                Context localizer = DeviceScanner.context;
                // A HashMap gives no defined iteration order, so the items reach the list in hash
                // order, not in the order of the puts below. Keys are unique: if a localized
                // string equals one of the literal names, the later put wins and only one item
                // remains.
                HashMap attributeMap = new HashMap();

                attributeMap.put("MD5", false);
                attributeMap.put("App size", false);
                attributeMap.put("Display name", false);
                attributeMap.put("Internal name", false);
                attributeMap.put("App path", false);
                attributeMap.put("App installed store", false);
                attributeMap.put("App installed market name", false);
                attributeMap.put("Removal status", false);
                attributeMap.put("K7 Detection name", false);
                attributeMap.put("K7 Signid", false);
                attributeMap.put("Device accessbility", false);
                attributeMap.put("Scan start time", false);
                attributeMap.put("Scan end time", false);
                attributeMap.put("App install time", false);
                attributeMap.put("Unique_ID", false);
                attributeMap.put("App version", false);
                attributeMap.put("Update version", false);
                attributeMap.put("K7 Last updated time", false);
                attributeMap.put("Subscription type", false);
                attributeMap.put("Scan areas chosen", false);
                attributeMap.put("Permision status", false);
                attributeMap.put("Is Auto-update ON", false);
                attributeMap.put("Device security status", false);
                attributeMap.put("Malware protection status", false);
                attributeMap.put("Web protection status", false);
                attributeMap.put("Self protection status", false);
                attributeMap.put("K7 Tracker status", false);
                attributeMap.put("Scan schedule details", false);
                attributeMap.put("K7 Product name", false);
                attributeMap.put("Model name", false);
                attributeMap.put("Make name", false);
                attributeMap.put("OS version", false);
                attributeMap.put("OS name", false);
                attributeMap.put("Device internet", false);
                attributeMap.put("Unknown sources", false);
                attributeMap.put("Device encryption status", false);
                // Only the four localized entries start checked; every literal entry starts
                // unchecked.
                attributeMap.put(localizer.getResources().getString(R.string.vpn_active), true);
                attributeMap.put(localizer.getResources().getString(R.string.launcher_status), true);
                attributeMap.put("Android security patch", false);
                attributeMap.put(localizer.getResources().getString(R.string.jailbreak_status), true);
                attributeMap.put(localizer.getResources().getString(R.string.developer_mode_title), true);

                Set<Map.Entry<String, Boolean>> entries = (Set) attributeMap.entrySet();
                // Each entry becomes an enabled item. For example, the pair ("MD5", false) yields
                // field name MD5, field status false and visibility true.
                for (Map.Entry<String, Boolean> entry : entries) {
                    ListItem item = new ListItem();
                    item.fieldName = (String) entry.getKey();
                    item.fieldStatus = (Boolean) entry.getValue();
                    item.visibility = true;
                    selectedAttributeList.add(item);
                }

                AppDatabase database = EventDbHelper.database;
                // An unset database makes the helper throw an UninitializedPropertyAccessException
                // naming mDb. The throw null after it makes sure the branch ends in a throw even
                // if the helper were to return.
                if (database == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDb");
                    throw null;
                }
                final TelemetryFieldListDao dao = database.telemetryFieldListDao();

                // The whole list is handed over in one task, so all items go through a single
                // performBlocking call.
                EntityInsertTask task = new EntityInsertTask(6, dao, selectedAttributeList);
                DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
                break;
            }
            default: {
                ArrayList packageList = new ArrayList();
                final DeviceScanner scanner = this.scanner;
                final PackageManager packageManager = (PackageManager) scanner.packageManagerRef;
                // With no package manager reference, nothing is read and nothing is written.
                if (packageManager != null) {
                    final List installedPackages = packageManager.getInstalledPackages(4096);
                    for (int index = 0; index < installedPackages.size(); index++) {
                        final PackageInfo packageInfo = (PackageInfo) installedPackages.get(index);
                        final android.content.pm.ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        final PackageManager resolvePackageManager = DeviceScanner.context.getPackageManager();
                        // The label lookup sits outside the try, so an exception here ends the
                        // whole scan with nothing inserted. A failure inside the try skips only
                        // that package.
                        final String label = applicationInfo.loadLabel(resolvePackageManager).toString();
                        // 1 when FLAG_SYSTEM is set, else 0. An app with flags 0x81 has bit 0x1
                        // set and gets 1; one with 0x80 gets 0.
                        final int system = (packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0 ? 0 : 1;

                        try {
                            String packageName = packageInfo.packageName;
                            String versionName = packageInfo.versionName;
                            // Install and update times are millisecond timestamps from
                            // PackageInfo, turned into text by DeviceScanner.formatDate before
                            // storage.
                            String installedTime = DeviceScanner.formatDate(packageInfo.firstInstallTime);
                            String lastUpdated = DeviceScanner.formatDate(packageInfo.lastUpdateTime);
                            AppListDetails details = new AppListDetails(label, packageName, versionName, installedTime, lastUpdated, system, false, null, 0, 0, 3);
                            packageList.add(details);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Same null guard as kind 0. Here the rows go to the app-list DAO rather
                    // than the telemetry-field one, through EntityInsertTask kind 0.
                    AppDatabase database = EventDbHelper.database;
                    if (database == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDb");
                        throw null;
                    }
                    final AppListDetailsDao dao = database.appListDetailsDao();

                    EntityInsertTask task = new EntityInsertTask(0, dao, packageList);
                    DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
                }
            }
        }
    }
}
