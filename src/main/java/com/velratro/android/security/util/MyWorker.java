/*
 * Periodic work (every 15 minutes, WorkScheduler.scheduleBackgroundWork) that keeps the file
 * watcher for downloads and WhatsApp documents, AppInstallService, running.
 */
package com.velratro.android.security.util;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.AppUtils;

import com.velratro.android.security.service.AppInstallService;

public class MyWorker extends Worker {
    public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (!AppUtils.isAppInstallServiceRunning(context)) {
            ContextCompat.startForegroundService(context, new Intent(context, AppInstallService.class));
        }
        return Result.success();
    }
}
