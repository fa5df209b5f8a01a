/*
 * Target of the hourly anti-theft alarm. A start without an action applies the commands that the
 * stored DeviceTrackingStatus holds while the device is registered and protection is on: lock the
 * screen, sound a looping alarm, wipe the device (only with device-admin rights) and fetch the
 * location. The actions StopAlarm (the device was unlocked) and StopAlarmByPIN (the right PIN was
 * entered on the lock screen) stop the alarm and clear the stored commands; StopAlarm also closes
 * the lock screen.
 */
package com.velratro.android.security.antitheft.tracker;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.lock.ScreenLockService;
import com.velratro.android.security.service.ForegroundLocationFetchService;

import app.common.AppUtils;

public class TrackerService extends Service {
    /**
     * Kept across starts so that a later StopAlarm start can silence the alarm an earlier start
     * began.
     */
    public static MediaPlayer alarmPlayer;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Started with startForegroundService on Oreo and later, so it must go to the foreground
        // at once.
        startForeground(1039, AppUtils.buildNotification(this, getString(R.string.app_security_enabled),
                getString(R.string.device_security_enabled)));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if ("StopAlarm".equals(action) || "StopAlarmByPIN".equals(action)) {
            stopAlarm();
            DeviceTrackingStatus.reset(this);
            if ("StopAlarm".equals(action)) {
                Intent close = new Intent("com.velratro.android.security.CLOSE_LOCK_SCREEN");
                close.setPackage(getPackageName());
                sendBroadcast(close);
            }
        } else {
            AntiTheftConfig config = AntiTheftConfig.load(this);
            if (config.isRegistered() && config.isEnabled()) {
                applyCommands(this, DeviceTrackingStatus.load(this), config);
            }
        }
        // Stays up only while the alarm sounds.
        if (alarmPlayer == null) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public static void applyCommands(Context context, DeviceTrackingStatus status, AntiTheftConfig config) {
        Boolean lock = status.shouldLock();
        if (lock != null && lock) {
            ScreenLockService.lockDevice(context);
        }
        if (status.shouldSoundAlarm() && alarmPlayer == null) {
            alarmPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (alarmPlayer != null) {
                alarmPlayer.setLooping(true);
                alarmPlayer.start();
            }
        }
        if (status.shouldWipe() && config.isAdminRights()) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                dpm.wipeData(0);
            }
        }
        if (status.shouldGetLocation()) {
            ContextCompat.startForegroundService(context, new Intent(context, ForegroundLocationFetchService.class));
        }
    }

    public static void stopAlarm() {
        if (alarmPlayer != null) {
            alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    @Override
    public final void onDestroy() {
        stopAlarm();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
