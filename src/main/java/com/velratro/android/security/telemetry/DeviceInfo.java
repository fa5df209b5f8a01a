/*
 * The device facts sent in the DeviceInfo block of a telemetry report.
 */
package com.velratro.android.security.telemetry;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfo {

    public String modelName;
    public String makeName;
    public String osName;
    public String osVersion;
    public String ip;
    public String countryCode;
    public String countryName;
    public String city;
    public String timeZone;
    public JSONObject location;
    public Boolean rooted;
    public Boolean playProtectOn;
    public Boolean mobileDataOn;
    public Boolean wifiOn;
    public Boolean unknownSources;
    public Boolean des;
    public Boolean gpsFixed;
    public JSONArray systemApps;
    public JSONArray userApps;
    public JSONArray phaList;
    public String aspl;
    public long uptime;
}
