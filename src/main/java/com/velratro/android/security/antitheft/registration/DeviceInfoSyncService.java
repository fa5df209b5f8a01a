/*
 * A started service that, on its first start command, launches one background thread running a
 * TaskRunnable built with this service. The syncStarted flag stops later start commands on the
 * same instance from launching more threads.
 */
package com.velratro.android.security.antitheft.registration;

import app.common.TaskRunnable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velratro.android.security.antitheft.AntiTheftConfig;

public class DeviceInfoSyncService extends Service {
    public AntiTheftConfig config;
    /**
     * Never reset, so each instance starts at most one thread.
     */
    public boolean syncStarted = false;

    @Override
    public final void onCreate() {
        config = AntiTheftConfig.load(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if(!syncStarted) {
            syncStarted = true;

            Thread thread = new Thread(new TaskRunnable(10, this));
            thread.start();
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
