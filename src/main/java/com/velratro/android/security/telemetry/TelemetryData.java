/*
 * The app's protection and permission state as sent in the K7AppInfo block of a telemetry report.
 */
package com.velratro.android.security.telemetry;

import org.json.JSONArray;

public final class TelemetryData {

    public String uniqueId;
    public String appVersion;
    public String tmVersion;
    public String updateVersion;
    public String lastUpdatedAt;
    public String subscriptionType;
    public boolean autoUpdate;
    /** Device security status text. */
    public String dss;
    public boolean wps;
    public boolean sps;
    public boolean tsStatus;
    public boolean mps;
    public String productName;
    public boolean locationPermission;
    public boolean cameraPermission;
    public boolean contactsPermission;
    public boolean filesMediaPermission;
    /** Scan schedule details. */
    public String ssd;
    public String scanLocation;
    public JSONArray errors;
}
