package com.velratro.android.security.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkManager;

import app.common.AppUtils;

import com.velratro.android.security.R;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.web_protection.scanner.NativeScanner;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeReceiverTest {
    Application app;

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class).setup();
    }

    @Test
    public void anUpgradeQueuesAnUpdateReloadsTheUrlScannerAndStartsTheInstallWatcher() throws Exception {
        new AppUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("VirusDefinitionUpdate").get().isEmpty());
        assertNotEquals(0, NativeScanner.K7UrlScn_scan_url("https://malware.testing.google.test/x"));
        boolean watcher = false;
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            watcher |= AppInstallService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(watcher);

        // A second upgrade reloads (unload, finish, initialise, load): the set still answers.
        new AppUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotEquals(0, NativeScanner.K7UrlScn_scan_url("malware.testing.google.test"));
        assertEquals(0, NativeScanner.K7UrlScn_scan_url("https://www.example.com/"));
    }

    @Test
    public void theHeadsUpButtonsCancelTheNotificationAndOpenTheirScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("NotificationId", 7);
        AppUtils.showHeadsUpNotification(app, bundle, "title", "message", null, app.getString(R.string.WIFI_SCAN_BTN),
                app.getString(R.string.SCAN_USB_BTN), ScanNowActivity.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);
        Notification shown = notifications.getNotification(7);
        assertEquals(2, shown.actions.length);

        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        String[] screens = {ScanNowActivity.class.getName(), WifiAlertActivity.class.getName()};
        for (int i = 0; i < 2; i++) {
            Intent button = Shadows.shadowOf(shown.actions[i].actionIntent).getSavedIntent();
            new HeadsUpNotificationReceiver().onReceive(app, button);
            assertEquals(null, notifications.getNotification(7));
            assertEquals(screens[i], Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            manager.notify(7, shown);
        }
    }
}
