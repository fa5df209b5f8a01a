/*
 * Writes one package's record to the app database through its AppListDetailsDao. Mode 0 reads the
 * installed PackageInfo and stores the version, last-update time, install flag, up to four category strings
 * and the scan type. Any other mode stores only the scan type for the package. Some details come
 * from static fields on AppInstallReceiver, which must be filled in before the task runs.
 */
package com.velratro.android.security.receiver;

import app.db.entity.AppCategories;

import app.ads.EventDbHelper;

import app.db.dao.AppDetailsUpdate;

import app.db.dao.ModStatusUpdate;

import app.db.dao.AppListDetailsDao;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

public class PackageRecordTask implements Runnable {
    // 0 stores the package details, any other value updates the package's status
    public final int mode;
    public final Context context;
    public final String packageName;
    /**
     * Written in both modes: alongside the details in mode 0, and on its own otherwise.
     */
    public final int scanType;

    public PackageRecordTask(Context context, String packageName, int scanType, int mode) {
        this.mode = mode;
        this.context = context;
        this.packageName = packageName;
        this.scanType = scanType;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                String pakname = packageName;
                Context ctx = context;

                PackageInfo packageInfo = null;
                try {
                    // Flags of 0 request only the basic PackageInfo.
                    packageInfo = ctx.getPackageManager().getPackageInfo(pakname, 0);

                } catch (PackageManager.NameNotFoundException packageNotFoundException) {
                    packageNotFoundException.printStackTrace();
                }
                // A package that is no longer installed, for example one removed before the task
                // ran, is skipped without writing anything.
                if (packageInfo == null) {
                    return;
                }
                //getting the database helper
                new EventDbHelper(ctx);
                String version = packageInfo.versionName;
                // AppInstallReceiver.scanInfo must be set before this runs, or this line throws.
                String updateTime = AppInstallReceiver.scanInfo.formatDate(packageInfo.lastUpdateTime);
                boolean updateFlag = AppInstallReceiver.installFlag;
                AppCategories categories = AppInstallReceiver.packageInfoHolder;

                AppDatabase database = EventDbHelper.database;
                AppListDetailsDao dao = database.appListDetailsDao();
                // When no category holder is stored, all four categories are written as null.
                String first = categories != null ? (String) categories.first : null;
                String second = categories != null ? (String) categories.second : null;
                String third = categories != null ? (String) categories.third : null;
                String fourth = categories != null ? (String) categories.fourth : null;
                AppDetailsUpdate update = new AppDetailsUpdate(version, updateTime, updateFlag,
                        first, second, third, fourth, scanType, pakname);
                DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, update);
                return;
            }
            default: {
                // Same database lookup as mode 0, but no PackageInfo is needed, so a package that
                // is no longer installed still gets its status update.
                new EventDbHelper(context);
                AppDatabase database = EventDbHelper.database;
                AppListDetailsDao dao = database.appListDetailsDao();
                ModStatusUpdate update = new ModStatusUpdate(scanType, packageName);
                DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, update);
                return;
            }
        }
    }
}
