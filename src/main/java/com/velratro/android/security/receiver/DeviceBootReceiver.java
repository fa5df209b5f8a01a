/*
 * On boot it reapplies anti-theft state and restarts scheduled work. The screen is locked if
 * AntiTheftConfig asks for that on restart. Background work runs immediately when all of the
 * listed permissions are granted, and it is scheduled in every case.
 */
package com.velratro.android.security.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.WorkScheduler;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

/**
 * BroadcastReceiver handling device boot.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    /**
     * Permissions counted at boot; the count decides whether runInBackground is called.
     */
    public final String[] requiredPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(context);
            if(antiTheftConfig.shouldLockOnRestart()) {
                ScreenLockService.lockDevice(context);
            }
            int grantedPermission = WorkScheduler.countGrantedPermissions(context, requiredPermissions);
            // Zero means both permissions are granted and triggers the immediate run; each denied
            // one adds -1 and skips it.
            if(grantedPermission == 0)
            {
                WorkScheduler.runInBackground(context);
            }

            WorkScheduler.scheduleBackgroundWork(context);

        } catch (IncompatibleClassChangeError in) {
            in.toString();
        }
    }
}
