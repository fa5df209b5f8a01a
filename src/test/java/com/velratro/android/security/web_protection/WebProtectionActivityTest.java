package com.velratro.android.security.web_protection;

import static com.velratro.android.security.malware_protection.scan.ScanNowActivityTest.loggedTypes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.velratro.android.security.R;
import com.google.gson.JsonObject;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.base.BaseActivity;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.telemetry.TelemetryForegroundService;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

import app.ads.EventDbHelper;

import host.Host;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebProtectionActivityTest {
    Application app;

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        // A new process: the URL scanner is not loaded yet.
        BaseActivity.urlScannerLoaded = false;
        // The first start copies the bundled definitions (url_blocklist.txt) into filesDir/AVDefs.
        Robolectric.buildActivity(SplashScreen.class).setup();
    }

    void enableAccessibilityService() {
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
    }

    /** A browser window whose address bar shows the given text. */
    static class BrowserWindow extends AccessibilityNodeInfo {
        final String text;

        BrowserWindow(String text) {
            this.text = text;
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            if (!viewId.equals("com.android.chrome:id/url_bar")) {
                return Collections.emptyList();
            }
            AccessibilityNodeInfo bar = new AccessibilityNodeInfo();
            bar.setText(text);
            return Collections.singletonList(bar);
        }
    }

    /** Shows the address in Chrome to the service and lets its scan and its results run. */
    void browse(MyAccessibilityService service, String address) throws Exception {
        Shadows.shadowOf(service).setRootInActiveWindow(new BrowserWindow(address));
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName("com.android.chrome");
        service.onAccessibilityEvent(event);
        service.scanExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTogglesSaveTheSettingAndLoadTheUrlScanner() {
        // Without the accessibility service, switching on leads to its settings and saves nothing.
        WebProtectionActivity screen = Robolectric.buildActivity(WebProtectionActivity.class).setup().get();
        assertFalse(screen.enableToggle.isChecked());
        screen.enableToggle.performClick();
        assertEquals(WebprotectionSettings.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WebProtectionConfig.load(app).isEnabled());

        // The overlay switch asks for the overlay permission.
        screen.secondaryToggle.performClick();
        Intent overlay = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());

        // With the service on, the screen shows it on, saves the setting and loads the URL scanner.
        enableAccessibilityService();
        screen = Robolectric.buildActivity(WebProtectionActivity.class).setup().get();
        assertTrue(screen.enableToggle.isChecked());
        assertTrue(WebProtectionConfig.load(app).isEnabled());
        assertNotEquals(0, NativeScanner.K7UrlScn_scan_url("http://malware.testing.google.test/start"));
        assertEquals(0, NativeScanner.K7UrlScn_scan_url("https://www.example.com/"));
    }

    @Test
    public void aListedUrlInTheBrowserOpensTheBlockPopupAndIsLogged() throws Exception {
        enableAccessibilityService();
        WebProtectionConfig config = WebProtectionConfig.load(app);
        config.setEnabled(true);
        config.save(app);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }

        // A clean address passes: its result is kept, nothing opens, nothing is logged.
        browse(service, "www.example.com/news");
        assertFalse(service.lastScanResults.get("com.android.chrome").malicious);
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(loggedTypes(app).contains(15));

        // A listed one is blocked: the popup opens for it and the block is logged.
        browse(service, "malware.testing.google.test/testing/malware/");
        assertTrue(service.lastScanResults.get("com.android.chrome").malicious);
        Intent popup = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PopupMalwareProtection.class.getName(), popup.getComponent().getClassName());
        assertEquals("malware.testing.google.test/testing/malware/", popup.getStringExtra("URL"));
        assertTrue(loggedTypes(app).contains(15));

        // Open anyway: the browser reopens the page once, and the service lets that URL through.
        PopupMalwareProtection screen = Robolectric.buildActivity(PopupMalwareProtection.class, popup).setup().get();
        screen.findViewById(R.id.popup_open_anyway).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals("malware.testing.google.test/testing/malware/", PopupMalwareProtection.lastScannedUrl);
        service.lastScanResults.clear();
        browse(service, "malware.testing.google.test/testing/malware/");
        assertTrue(service.lastScanResults.isEmpty());

        // Close just leaves the popup.
        screen = Robolectric.buildActivity(PopupMalwareProtection.class, popup).setup().get();
        screen.findViewById(R.id.popup_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBlockedUrlIsReportedToTheTelemetryServer() throws Exception {
        AppDatabase.instance = null;
        enableAccessibilityService();
        WebProtectionConfig config = WebProtectionConfig.load(app);
        config.setEnabled(true);
        config.save(app);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        StubServer.start();
        try {
            // A clean address sends nothing.
            browse(service, "www.example.com/news");
            service.scanExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            assertEquals(null, nextReport());

            // A listed one is stored as a URL event and the real-time URL report goes out.
            browse(service, "malware.testing.google.test/testing/malware/");
            service.scanExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            Intent report = nextReport();
            assertEquals("RTURL", report.getStringExtra("TriggerType"));
            Robolectric.buildService(TelemetryForegroundService.class, report).create().startCommand(0, 1);
            AntiTheftFixture.until(() -> StubServer.received("/api/submit").size() > 0);
            JsonObject body = StubServer.received("/api/submit").get(0).getAsJsonObject().getAsJsonObject("body");
            assertEquals("RTURL", body.get("Mode").getAsString());
            JsonObject event = body.getAsJsonArray("URLEvents").get(0).getAsJsonObject();
            assertEquals("malware.testing.google.test/testing/malware/", event.get("UN").getAsString());
            assertEquals("com.android.chrome", event.get("UBBN").getAsString());
            assertFalse(event.get("UBT").getAsString().isEmpty());
            // The 200 reply removed the sent rows.
            AntiTheftFixture.until(() -> inBackground(service, EventDbHelper::getEventUrlDetails).isEmpty());
            assertTrue(inBackground(service, EventDbHelper::getEventUrlDetails).isEmpty());
        } finally {
            StubServer.stop();
        }
    }

    /** The next start of the telemetry report service, passing over the app's other services. */
    private Intent nextReport() {
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(TelemetryForegroundService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    private static List inBackground(MyAccessibilityService service, Callable<List> query) {
        try {
            return service.scanExecutor.submit(query).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
