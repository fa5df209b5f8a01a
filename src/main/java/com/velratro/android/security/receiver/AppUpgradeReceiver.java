/*
 * Reinitialises the app's components after an upgrade. It may rebuild device scanning and schedule
 * telemetry, then queues a definitions update and reloads the native URL scanner from the
 * definitions directory. Finally it starts AppInstallService if that service is not already
 * running. The static urlScannerLoaded flag decides whether the native engine must be torn down
 * before it is initialised again.
 */
package com.velratro.android.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.analytics2.DeviceScanner;
import app.common.AppUtils;
import app.common.WorkScheduler;

import com.velratro.android.security.base.BaseActivity;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.malware_protection.update.UpdateWorker;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

public class AppUpgradeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(K7Application.alwaysTrue) {

				new DeviceScanner(context);
				DeviceScanner.start();
				WorkScheduler.scheduleTelemetry(context);
			}

			UpdateWorker.enqueueUpdate(context, false);
			// An engine that is already loaded has its data unloaded and is finished before it is
			// reinitialised, so the old data are released before the new data are loaded.
			if (BaseActivity.urlScannerLoaded) {
				NativeScanner.K7UrlScn_unload_dats();
				NativeScanner.K7UrlScn_finish();
				NativeScanner.K7UrlScn_initialize();
				NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(context));
			} else {
				BaseActivity.urlScannerLoaded = true;
				NativeScanner.K7UrlScn_initialize();
				NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(context));
			}
			if (!AppUtils.isAppInstallServiceRunning(context)) {
				Intent appServiceIntent = new Intent(context, AppInstallService.class);
				// On Oreo and later the start goes through ContextCompat.startForegroundService; older releases call
				// startService directly.
				if(AppUtils.isAtLeastOreo())
					ContextCompat.startForegroundService(context, appServiceIntent);
				else
					context.startService(appServiceIntent);
			}
		}
}
