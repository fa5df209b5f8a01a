/*
 * Scans one URL with the native scanner in mode 0 and records a ScanResult2 in the service's
 * lastScanResults under the given key. On a malicious result it posts a mode-1 task to the
 * service's main handler. That task then sets the service's pending URL, opens the block page and
 * reports the URL.
 */
package com.velratro.android.security.web_protection;

import com.velratro.android.security.web_protection.scanner.NativeScanner;

import app.common.AppUtils;

public final class UrlScanTask
        implements Runnable
{
    public final String url;
    public final MyAccessibilityService service;
    public final String key;
    // 0 scans the URL, 1 blocks a URL found malicious
    public final int mode;

    public UrlScanTask(MyAccessibilityService service, String url, String key, String extra) {
        mode = 0;
        this.service = service;
        this.url = url;
        this.key = key;
    }
    public UrlScanTask(MyAccessibilityService service1, String url, String key) {
        mode = 1;
        this.service = service1;
        this.url = url;
        this.key = key;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
            try
            {
                int index = MyAccessibilityService.defaultIndex;
                // Any nonzero result from K7UrlScn_scan_url means malicious.
                boolean scanResult = NativeScanner.K7UrlScn_scan_url(url) != 0 ? true : false;


                ScanResult2 scannerResult = new ScanResult2();
                scannerResult.url = url;
                scannerResult.malicious = scanResult;
                // The result is stored for both outcomes; a thrown exception stores nothing and
                // posts nothing.
                service.lastScanResults.put(key, scannerResult);

                if (!scanResult) {
                    return;
                }
            }
            catch (Exception e)
            {
                String logTag = service.tag;
                String excMsg = e.getMessage();
                return;
            }
            String timestamp = AppUtils.getCurrentUtcTimestamp();

            // The argument order puts the timestamp in the new task's url field and the scanned
            // URL in key, so mode 1 sets pendingUrl to the timestamp and reports the scanned URL.
            UrlScanTask task = new UrlScanTask(service, timestamp, url);
            service.mainHandler.post(task);


            return;
            case 1:
            service.pendingUrl = url;
            service.openBlockPage();
            service.reportUrl(key);
        }
    }
}
