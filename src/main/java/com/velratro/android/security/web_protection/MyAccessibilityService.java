/*
 * Web protection. Reads the address bar of the supported browsers as the user browses and scans
 * each new URL with the native URL scanner off the main thread (UrlScanTask). A malicious URL is
 * blocked: the browser goes back, the user is warned (an overlay dialog when the app may draw
 * over other apps, the PopupMalwareProtection screen otherwise) and the URL is logged. Results are
 * kept per browser package in lastScanResults, so a URL is scanned once while it stays shown.
 */
package com.velratro.android.security.web_protection;

import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.content.ContextCompat;

import app.ads.EventDbHelper;
import app.common.AppUtils;
import app.db.entity.EventMaster;
import app.db.entity.EventUrlDetails;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.base.BaseActivity;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.telemetry.TelemetryForegroundService;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyAccessibilityService extends AccessibilityService {
    public static final int defaultIndex = 0;
    /** Address bar view id by browser package. */
    public static final Map<String, String> ADDRESS_BARS = new HashMap<>();
    static {
        ADDRESS_BARS.put("com.android.chrome", "com.android.chrome:id/url_bar");
        ADDRESS_BARS.put("com.chrome.beta", "com.chrome.beta:id/url_bar");
        ADDRESS_BARS.put("com.microsoft.emmx", "com.microsoft.emmx:id/url_bar");
        ADDRESS_BARS.put("com.brave.browser", "com.brave.browser:id/url_bar");
        ADDRESS_BARS.put("org.mozilla.firefox", "org.mozilla.firefox:id/mozac_browser_toolbar_url_view");
        ADDRESS_BARS.put("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser:id/location_bar_edit_text");
        ADDRESS_BARS.put("com.opera.browser", "com.opera.browser:id/url_field");
    }
    public final String tag = "MyAccessibilityService";
    public volatile String currentPackage;
    public volatile String pendingUrl;
    public final Map<String, ScanResult2> lastScanResults = new ConcurrentHashMap<>();
    public Handler mainHandler;
    public ExecutorService scanExecutor;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        mainHandler = new Handler(Looper.getMainLooper());
        scanExecutor = Executors.newSingleThreadExecutor();
        if (!BaseActivity.urlScannerLoaded) {
            BaseActivity.urlScannerLoaded = true;
            NativeScanner.K7UrlScn_initialize();
            NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(this));
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null || scanExecutor == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        String addressBarId = ADDRESS_BARS.get(packageName);
        if (addressBarId == null || !WebProtectionConfig.load(this).isEnabled()) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        List<AccessibilityNodeInfo> bars = root.findAccessibilityNodeInfosByViewId(addressBarId);
        if (bars.isEmpty() || bars.get(0).getText() == null) {
            return;
        }
        String url = bars.get(0).getText().toString().trim();
        // Text with spaces is a search being typed, not an address.
        if (url.isEmpty() || url.contains(" ")) {
            return;
        }
        currentPackage = packageName;
        ScanResult2 last = lastScanResults.get(packageName);
        if (url.equals(PopupMalwareProtection.lastScannedUrl) || (last != null && url.equals(last.url))) {
            return;
        }
        scanExecutor.execute(new UrlScanTask(this, url, packageName, null));
    }

    /** Leaves the malicious page and warns about the URL last scanned in the current browser. */
    public final void openBlockPage() {
        ScanResult2 result = lastScanResults.get(currentPackage);
        String url = result == null ? "" : result.url;
        performGlobalAction(GLOBAL_ACTION_BACK);
        if (!Settings.canDrawOverlays(this)) {
            mainHandler.post(new DeferredAction(this, url));
            return;
        }
        Pair<String, MyAccessibilityService> holder = new Pair<>(url, this);
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert))
                .setTitle(com.velratro.android.security.R.string.popup_malware_title)
                .setMessage(getString(com.velratro.android.security.R.string.popup_malware_message, url))
                .setPositiveButton(com.velratro.android.security.R.string.popup_close, new PopupClickListener(holder, 1))
                .setNegativeButton(com.velratro.android.security.R.string.popup_open_anyway, new PopupClickListener(holder, 0))
                .create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
    }

    /**
     * Records a blocked URL in the activity log (type 15, URL blocked), and off the main thread
     * stores it as a URL event (a finished master row and its EventURLDetails row, with the block
     * time that UrlScanTask left in pendingUrl and the browser) that the RTURL report sends.
     */
    public final void reportUrl(String url) {
        AppUtils.logScanEvent(this, getString(2131886496, url), 15);
        EventUrlDetails details = new EventUrlDetails();
        details.eventId = EnumConverters.toScanStatusCode(2);
        details.urlName = url;
        details.urlBlockTime = pendingUrl;
        details.urlBlockedBrowserName = currentPackage;
        scanExecutor.execute(() -> {
            EventMaster master = new EventMaster(details.eventId, EnumConverters.toScanStatusCode(4), "url");
            details.pid = (int) new EventDbHelper(this).insertEventMaster(master);
            EventDbHelper.insertEventUrlDetails(details);
            Intent intent = new Intent(this, TelemetryForegroundService.class);
            intent.putExtra("TriggerType", "RTURL");
            ContextCompat.startForegroundService(this, intent);
        });
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (scanExecutor != null) {
            scanExecutor.shutdownNow();
        }
        super.onDestroy();
    }
}
