/*
 * Runs while lock mode is active. lockDevice saves the locked flag and starts this service, and
 * unlockDevice clears the flag and sends TrackerService a StopAlarm action; it does not stop this
 * service. On create, the service goes to the foreground, builds a full-screen toast and posts
 * checkRunnable once to the main looper. onDestroy removes that runnable and the foreground
 * notification. The posted flag is shared by onCreate and onStartCommand so that only one copy of
 * the runnable is queued.
 */
package com.velratro.android.security.antitheft.lock;

import app.common.TaskRunnable;

import androidx.core.content.ContextCompat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.tracker.TrackerService;

import java.lang.reflect.InvocationTargetException;

import app.common.AppUtils;

/**
 * Foreground service that runs while anti-theft lock mode is active.
 *
 * <p>Started by {@link #lockDevice(Context)}. {@link #onStartCommand(Intent, int, int)}
 * turns on Wi-Fi, tries to enable mobile data, posts the check runnable and returns
 * {@link android.app.Service#START_STICKY}.</p>
 *
 * @see LockScreenActivity
 */
public class ScreenLockService extends Service {
	/**
	 * LockScreenActivity reads this constant on a correct PIN.
	 */
	public static final int DEFAULT_STATE = 0;
	/**
	 * Set before each post so that onCreate and onStartCommand together queue checkRunnable at
	 * most once per instance.
	 */
	public boolean posted;
	public AntiTheftConfig config;
	/**
	 * Self reference set in onCreate and used as the Context for the toast, the inflater and the
	 * mobile data call.
	 */
	public ScreenLockService serviceInstance;
	public ActivityManager activityManager;

	public Handler handler;
	public Toast overlayToast;
	/**
	 * Posted on the main looper handler and removed in onDestroy.
	 */
	public final TaskRunnable checkRunnable = new TaskRunnable(8, this);

	/**
	 * The locked flag is saved whether or not a valid PIN exists, but the service is started only
	 * when hasValidPIN is true.
	 */
	public static void lockDevice(Context context) {
		AntiTheftConfig config = AntiTheftConfig.load(context);
		config.setDeviceLocked(true);
		config.save(context);
		if (config.hasValidPIN()) {
			Intent intent = new Intent(context, ScreenLockService.class);
			if (AppUtils.isAtLeastOreo()) {
				ContextCompat.startForegroundService(context, intent);
			} else {
				context.startService(intent);
			}
		}
	}

	/**
	 * Sends "StopAlarm", while LockScreenActivity sends "StopAlarmByPIN", so TrackerService can
	 * tell a remote unlock from a PIN unlock.
	 */
	public static void unlockDevice(Context context)  {
		AntiTheftConfig config = AntiTheftConfig.load(context);
		config.setDeviceLocked(false);
		config.save(context);
		Intent intent = new Intent(context, TrackerService.class);
		intent.setAction("StopAlarm");
		if (AppUtils.isAtLeastOreo()) {
			ContextCompat.startForegroundService(context, intent);
		} else {
			context.startService(intent);
		}
	}


	@Override
	public final void onCreate() {
		super.onCreate();

		this.serviceInstance = this;
		// Called straight away, because from Oreo on a service started with startForegroundService
		// must call startForeground within a few seconds or the system stops it.
		startForeground(1038, AppUtils.buildNotification(this, getString(R.string.app_security_enabled), getString(R.string.device_security_enabled)));
		this.posted = false;
		this.config = AntiTheftConfig.load(this);

		overlayToast = new Toast(serviceInstance);
		// FILL gravity makes the toast cover the whole screen, and it shows for the long duration.
		overlayToast.setGravity(Gravity.FILL, 0, 0);
		overlayToast.setDuration(Toast.LENGTH_LONG);

		View toastLayout = LayoutInflater.from(serviceInstance).inflate(R.layout.toast_custom, null);
		// The custom view is attached only when inflation returns one.
		if(toastLayout != null) {
			toastLayout.cancelLongPress();
			overlayToast.setView(toastLayout);
		}
		// Bound to the main looper, so checkRunnable runs on the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
		// posted was set to false just above, so this branch always posts the runnable on create.
		if (!this.posted) {
			this.posted = true;
			this.handler.post(checkRunnable);
		}

		this.activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (AppUtils.isAtLeastOreo()) {
			// true also removes the notification. This runs only from Oreo on.
			stopForeground( true);
		}
		if(this.handler != null) {
			// Stops any queued run of checkRunnable so it does not outlive the service; the null
			// check covers a destroy before onCreate assigned the handler.
			this.handler.removeCallbacks(checkRunnable);
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start command, so Wi-Fi is switched back on each time the service is
		// started. From API 29, apps that target that level get false from setWifiEnabled and
		// nothing changes.
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		int dataState = telephonyManager.getDataState(); // 2 is connected state
		// Mobile data is forced only when the data state is not connected. Each of the reflection
		// errors is printed and ignored, so the start continues.
		if (dataState != 2) {
			try {
				AppUtils.forceMobileDataEnabled(this.serviceInstance);
			} catch (ClassNotFoundException e) {
				e.getMessage();
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.getMessage();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.getMessage();
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.getMessage();
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.getMessage();
				e.printStackTrace();
			}
		}

		// The shared flag keeps repeated starts from queuing a second copy of checkRunnable.
		if (!this.posted) {
			this.posted = true;
			handler.post(checkRunnable);
		}
		// START_STICKY makes the system recreate the service after it kills it and call this with
		// a null intent; the intent is never read here, so null is harmless.
		return START_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service can only be started.
		return null;
	}

}
