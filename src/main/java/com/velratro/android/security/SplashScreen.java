/*
 * Runs once at launch to prepare data and route the user. It records the installed version code
 * and copies the bundled AVDefs asset when the app is newer than the stored version and no
 * definitions update has been recorded, or when setup has not finished. It then starts background
 * work and resumes a pending full scan saved in preferences. Finally it opens either the dashboard
 * or the EULA screen and finishes itself.
 */
package com.velratro.android.security;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.velratro.android.security.malware_protection.update.UpdateInfo;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;
import app.common.TaskRunnable;
import app.common.WorkScheduler;

public class SplashScreen extends AppCompatActivity {

    public SplashScreen activity;
    /**
     * Shared statically; holds 1 until onStart stores the installed version code, or 0 when that
     * lookup fails.
     */
    public static int versionCode = 1;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            androidx.core.splashscreen.SplashScreen.installSplashScreen(this);
        } else {
             androidx.core.splashscreen.SplashScreen.installSplashScreen(this);
        }
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public final void onStart() {
        super.onStart();

        UpdateInfo updateInfo = UpdateInfo.load(this);

        // Installed version code, 0 when it cannot be read.
        int installedVersion = 0;
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                if (packageInfo != null) {
                    installedVersion = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        versionCode = installedVersion;
        SharedPreferences prefs = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int prefsVersion = prefs.getInt("Version", 0);

        // Both conditions must hold: installed 120, stored 110 and a last-update time of 0 copies
        // the asset and stores 120; a stored 120, or any nonzero last-update time, skips the copy.
        if (versionCode > prefsVersion && updateInfo.getLastUpdated_On() == 0) {
            WorkScheduler.copyAssetsDir(activity, "AVDefs", "AVDefs");
            // Store the current version code.
            synchronized (WorkScheduler.class) {
                activity.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                        .putInt("Version", versionCode).commit();
            }
        }

        // Independent of the version check above, so while setup is pending the asset is copied
        // again on every start.
        if (!AppUtils.getPrefBoolean(activity,"SetupWizard", "SetupWizardShown"))
            WorkScheduler.copyAssetsDir(activity, "AVDefs", "AVDefs");

        // Run background work on a separate thread.
        Thread update = new Thread(() -> WorkScheduler.scheduleBackgroundWork(this));
        update.start();

        // Pending full scan request stored in preferences.
        SharedPreferences schApropsOpen = getSharedPreferences(K7Application.lastScanningKey, MODE_PRIVATE);
        String pathList = schApropsOpen.getString(K7Application.lastScannedFileKey, null);

        // The stored value packs two paths separated by a NUL character; split with limit 2 keeps
        // any later NULs inside the second part, e.g. "a\0b\0c" gives "a" and "b\0c".
        if(null != pathList && pathList.contains("\0")){
            String[] paths = pathList.split("\0",2);
            Thread fullScan = new Thread(new TaskRunnable(this, paths[0], paths[1]));
            fullScan.start();
            AppUtils.putPrefString(this, K7Application.lastScanningKey, K7Application.lastScannedFileKey, null);
        }


        Intent lastActivity = new Intent();

        SharedPreferences preferences = getSharedPreferences("SetupWizard", Context.MODE_PRIVATE);
        boolean setupWizardStatus = preferences.getBoolean("SetupWizardShown", false);

        if(setupWizardStatus){

            lastActivity = new Intent(SplashScreen.this, DashboardActivity.class);
            startActivity(lastActivity);

        } else {

            lastActivity = new Intent(SplashScreen.this, EULAActivity.class);
            startActivity(lastActivity);

        }

        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

}
