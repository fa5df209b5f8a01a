/*
 * Carries out registration off the main thread. Each start command spawns a new thread that runs
 * V_2, built from this service, the start intent, 29 and false. The command returns
 * START_NOT_STICKY, so the system does not recreate the service after a kill unless start intents
 * are pending. The service cannot be bound.
 */
package com.velratro.android.security.registration;

import com.google.gson.Gson;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.V_2;

import app.common.AppUtils;

public class ProductRegistrationService extends Service {

    public boolean registrationInProgress = false;
    public boolean serviceStopping = false;
    public ProductRegistrationService self;

    @Override
    public final void onCreate() {
        self = this;
        Gson jsonParser = new Gson();
    }


    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {

        Thread backgroundThread = new Thread(new V_2(this, intent, 29, false));
        backgroundThread.start();
        return Service.START_NOT_STICKY;

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // On Oreo and later, stopForeground(true) removes any foreground notification when the
        // service is destroyed.
        if (AppUtils.isAtLeastOreo()) {
            stopForeground(true);
        }
    }
}
