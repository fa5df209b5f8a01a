/*
 * Runs as a foreground service that owns one single-thread executor, created in onCreate and shut
 * down in onDestroy. Every start posts a notification, promotes the service to the foreground on
 * Oreo and later, and submits a TaskDispatcher. Binding is not supported, since onBind returns
 * null.
 */
package com.velratro.android.security.telemetry;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.background.TaskDispatcher;
import app.common.AppUtils;


import com.velratro.android.security.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TelemetryService extends Service {

    public TelemetryService instance;
    public ExecutorService executor;

    public TelemetryService() {
    }

    /** called once when service is created. * */
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /** called when service is stopped.*/
    @Override
    public final void onDestroy() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        if (AppUtils.isAtLeastOreo()) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        String title = this.getString(R.string.app_name);
        String summary = "Make your phone smarter & safer";
        Notification notification = AppUtils.buildNotification(this, title, summary);

        // From Android R the typed call is used with an extra argument of 1 (data sync). Between Oreo and R
        // the plain call is used, and below Oreo the service never enters the foreground.
        if(AppUtils.isAtLeastR()) {
            startForeground(1132, notification, 1);
        } else if (AppUtils.isAtLeastOreo()) {
            startForeground(1132, notification);
        }

        // A start that finds no executor, or one already shut down, submits nothing and falls
        // through to the stop branch below.
        if (executor != null && !executor.isShutdown()) {
            executor.submit(new TaskDispatcher(10, this));
            return super.onStartCommand(intent, flags, startId);
        }
        // Tells the system to not try to recreate the service after it has been killed.
        stopSelf();
        return START_NOT_STICKY;
    }
}
