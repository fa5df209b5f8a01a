/*
 * Holds a foreground notification carrying the data flush/sync text. Each start builds the
 * notification and calls startForeground with id 1065, passing
 * the special-use type on R and later. It then returns the base class's start mode.
 */
package com.velratro.android.security.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import app.common.AppUtils;

import com.velratro.android.security.R;

import kotlin.NotImplementedError;

public final class PersistentForegroundService extends Service {
    public final int notificationId = 1065;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service can only be started.
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = AppUtils.buildNotification(
                this,
                this.getString(R.string.k7Notification),
                this.getString(R.string.data_flush_sync_process_text)
        );
        if (AppUtils.isAtLeastR()) {
            startForeground(
                this.notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            );
        } else {
            // Below R the plain call is made with no lower version bound, unlike
            // AppInstallService, which skips it before Oreo.
            startForeground(this.notificationId, notification);
        }
        return super.onStartCommand(intent,flags,startId);
    }
}
