/*
 * Reports one activation event to the events server: started with an EventId extra, it runs in
 * the foreground, posts an EventRequest to K7Application.eventsUrl and stops when the server has
 * answered.
 */
package com.velratro.android.security.event;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

import app.common.AppUtils;
import app.telemetry.ApiRequest;
import app.telemetry.EventRequest;
import app.telemetry.LifecycleDispatcher;

import com.android.volley.RequestQueue;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationStatus;

public class EventSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = AppUtils.buildNotification(this, getString(R.string.app_name), getString(R.string.syncing));
        if (AppUtils.isAtLeastQ()) {
            startForeground(1134, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1134, notification);
        }
        if (intent == null || !intent.hasExtra("EventId")) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        int eventId = intent.getIntExtra("EventId", 0);
        ApiRequest.appContext = getApplicationContext();
        String instanceTag = RegistrationStatus.load(this).getK7BuildId();
        EventRequest request = new EventRequest(K7Application.eventsUrl,
                response -> stopSelf(startId),
                error -> {
                    Log.e("EventSyncService", "Event " + eventId + " not sent: " + error);
                    stopSelf(startId);
                },
                instanceTag, eventId);
        ((RequestQueue) LifecycleDispatcher.getInstance(this).state).add(request);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
