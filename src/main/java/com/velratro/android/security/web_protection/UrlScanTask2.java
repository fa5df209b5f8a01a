/*
 * Runnable posted on the UrlWatcherService handler that, in mode 0, runs one polling pass: it
 * finds the foreground package, reads the latest URL from the stock browser history or the Chrome
 * bookmarks provider, and passes it to the native scanner. A non-zero scan result deletes that
 * URL's row from the provider it came from, relaunches the browser and logs a scan event. The pass
 * then reposts watchTask, after 5000 ms when no top activity is known and after 100 ms otherwise,
 * so the service keeps polling. Any other mode posts watchTask at once.
 */
package com.velratro.android.security.web_protection;

import android.app.ActivityManager;
import android.net.Uri;

import com.velratro.android.security.web_protection.scanner.NativeScanner;

import app.common.AppUtils;

import java.net.URI;
import java.util.List;

public final class UrlScanTask2 implements Runnable {

    /**
     * Selects the branch in run(): 0 runs one polling pass, and any other value only posts the
     * service's watchTask immediately.
     */
    public final int mode;
    public final UrlWatcherService service;

    public UrlScanTask2(UrlWatcherService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        UrlWatcherService watcher = this.service;
        switch (this.mode) {
            case 0:
                try {
                    ActivityManager.RunningTaskInfo value = null;
                    // getRunningTasks(1) asks for the top task only; a null or empty list leads to
                    // the 5000 ms retry below.
                    List<ActivityManager.RunningTaskInfo> list = watcher.activityManager.getRunningTasks(1);

                    if (list != null && !list.isEmpty()) {
                        value = list.get(0);
                    }

                    if (value == null || value.topActivity == null) {
                        watcher.handler.postDelayed(watcher.watchTask, 5000);
                        return;
                    }
                    android.content.ComponentName topActivity = value.topActivity;
                    String pname = topActivity.getPackageName();
                    if (pname == null) {
                        watcher.handler.postDelayed(watcher.watchTask, 5000);
                        return;
                    }

                    // pendingUrl holds a package name, not a URL; it is set only when one of these
                    // two packages is on top and is not cleared here, so the last browser seen
                    // keeps deciding which provider is read.
                    if (pname.equals("com.android.browser")) {
                        watcher.pendingUrl = pname;
                    } else if (pname.equals("com.android.chrome")) {
                        watcher.pendingUrl = pname;
                    }

                    if (watcher.pendingUrl != null) {
                        // A NullPointerException while reading a provider is swallowed, so the
                        // pass continues with whatever currentUrl already held.
                        try {
                            if (watcher.pendingUrl.equals("com.android.browser")) {
                                if (UrlWatcherService.readLastHistoryUrl(watcher) != null) {
                                    watcher.currentUrl = UrlWatcherService.readLastHistoryUrl(watcher);
                                }
                            } else if (watcher.pendingUrl.equals("com.android.chrome")
                                    && UrlWatcherService.readBookmarkUrl(watcher) != null) {
                                watcher.currentUrl = UrlWatcherService.readBookmarkUrl(watcher);
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }

                    String url = watcher.currentUrl;
                    if (url != null) {
                        // only the scanned value is normalized, the stored URL stays as read
                        try {
                            url = URI.create(url).normalize().toString();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                        // A non-zero result from the native scanner flags the URL; zero leaves
                        // both browsers untouched.
                        if (NativeScanner.K7UrlScn_scan_url(url) != 0) {

                            if (watcher.pendingUrl.equals("com.android.browser")) {
                                String[] selectionArgs = new String[1];
                                selectionArgs[0] = watcher.currentUrl;
                                // The delete matches the raw stored currentUrl, not the normalized
                                // form, so the row selection uses exactly the text read from
                                // history.
                                watcher.getContentResolver().delete(HistoryColumns.CONTENT_URI, "url=?", selectionArgs);
                                UrlWatcherService.launchStockBrowser(watcher);
                            } else if (watcher.pendingUrl.equals("com.android.chrome")) {

                                String[] chromeSelectionArgs = new String[1];
                                chromeSelectionArgs[0] = watcher.currentUrl;
                                watcher.getContentResolver().delete(Uri.parse("content://com.android.chrome.browser/bookmarks"), "url=?", chromeSelectionArgs);

                                UrlWatcherService.launchChrome(watcher);
                            }

                            // The log message is a resource string formatted with the raw
                            // currentUrl.
                            AppUtils.logScanEvent(watcher.service, watcher.service.getResources().getString(2131886496, watcher.currentUrl), 15);
                        }
                    }
                    // Runs after every pass that got this far, whether or not a URL was found or
                    // flagged.
                    watcher.handler.postDelayed(watcher.watchTask, 100);
                } catch (NullPointerException ignored) {
                }
                return;

            default:
                // Any mode other than 0 posts watchTask with no delay.
                watcher.handler.post(watcher.watchTask);
                return;
        }
    }
}
