/*
 * Holds the web protection settings, an enabled flag and a last-updated date, stored as one string
 * in the Config preferences file under the key WebProtectionConfig. load parses that string with
 * Gson. It falls back to a fresh default object, with enabled false and lastUpdated set to its
 * creation time, when nothing is stored or when parsing throws JsonSyntaxException or
 * IllegalStateException. save writes back the string that Gson produces from this object.
 */
package com.velratro.android.security.web_protection;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.common.AppUtils;

import android.content.Context;

import java.util.Date;

public class WebProtectionConfig
{
    public static final String UPDATE_URL = "https://sandbox.blocklist.example/block.json";

    private static final String LOG_TAG = "WebProtectionConfig";

    private static final String PREF_KEY_CONFIG = LOG_TAG;

    private static final String PREF_FILE_NAME = "Config";
    boolean enabled = false;
    Date lastUpdated = new Date();

    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static WebProtectionConfig load(Context context)
    {
        WebProtectionConfig config = null;

        String json = AppUtils.getPrefString(context, PREF_FILE_NAME, PREF_KEY_CONFIG);
        if (json == null) {
            config = new WebProtectionConfig();
        } else {
            Gson jde = new Gson();
            try {
                config = (WebProtectionConfig) jde.fromJson(json, WebProtectionConfig.class);
            }
            catch (JsonSyntaxException e) {
                config = new WebProtectionConfig();
                String m = e.getMessage();
            }
            catch (IllegalStateException e) {
                config = new WebProtectionConfig();
                String m = e.getMessage();
            }
        }

        return config;
    }

    public void save(Context context) {
        Gson jde = new Gson();
        String json = jde.toJson(this);

        AppUtils.putPrefString(context, PREF_FILE_NAME, PREF_KEY_CONFIG, json);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
