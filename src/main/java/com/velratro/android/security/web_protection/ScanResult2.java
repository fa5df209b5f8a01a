/*
 * Holds one native URL scan result, as stored in lastScanResults.
 */
package com.velratro.android.security.web_protection;

public final class ScanResult2 {
    public boolean malicious;
    public String url;
}
