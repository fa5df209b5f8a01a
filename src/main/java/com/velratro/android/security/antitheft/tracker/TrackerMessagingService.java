/*
 * Receives the anti-theft tracker's push messages. The message's data is the alert that
 * DeviceTrackingStatus.fromJson parses; the commands are stored and TrackerService applies them,
 * while an Unlock unlocks the device the way ScreenLockService does. A message that does not parse
 * changes nothing.
 */
package com.velratro.android.security.antitheft.tracker;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

import org.json.JSONObject;

public class TrackerMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        DeviceTrackingStatus status = DeviceTrackingStatus.fromJson(new JSONObject(message.getData()).toString(), this);
        if (status == null) {
            return;
        }
        status.save(this);
        if (Boolean.FALSE.equals(status.shouldLock())) {
            ScreenLockService.unlockDevice(this);
            return;
        }
        ContextCompat.startForegroundService(this, new Intent(this, TrackerService.class));
    }
}
