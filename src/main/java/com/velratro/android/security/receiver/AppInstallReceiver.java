/*
 * Handles package broadcasts by storing the system PackageManager in a static field and passing
 * the context, intent and its action to a new AppScanTask that is started at once.
 */
package com.velratro.android.security.receiver;

import app.db.entity.AppCategories;

import app.analytics2.DeviceScanner;

import app.res.AppScanTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppInstallReceiver extends BroadcastReceiver {

    public static int lastUpdateStatus = -1;
    public static boolean installFlag;
    public static PackageManager packageManager;
    public static String action;
    /**
     * Read by PackageRecordTask in mode 0 without a null check, so it must be set before that task
     * runs or formatting the update time throws.
     */
    public static DeviceScanner scanInfo;
    public static AppCategories packageInfoHolder;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppInstallReceiver.packageManager = context.getPackageManager();
        intent.getAction();

        AppScanTask task = new AppScanTask();
        task.registration = "";
        task.result = true;
        task.context = context;
        task.activity = intent;
        // Replaces the empty action set above, so getAction() must not be null here or toString
        // throws.
        task.registration = intent.getAction().toString();
        task.execute(new Void[0]);
    }
}
