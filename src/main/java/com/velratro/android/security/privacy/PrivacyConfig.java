/*
 * Holds the SMS and call filtering settings and persists them as one JSON string under the
 * "PrivacyConfig" key of the "Config" preferences. load turns that string back into an instance
 * through Gson, falling back to defaults, and save writes the whole object back. Each
 * mode getter reports Disabled while its enabled flag is off, so a stored mode survives a disable
 * followed by an enable.
 */
package com.velratro.android.security.privacy;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import app.common.AppUtils;

import android.content.Context;
import android.os.Build;

public class PrivacyConfig {
    public static final String PREF_FILE_NAME = "Config";
    public static final String PREF_KEY_CONFIG = "PrivacyConfig";
    private static final String LOG_TAG = "PrivacyConfig";

    boolean smsFilteringEnabled = false;
    /**
     * SMS filtering defaults to BlackList, but that mode is reported only once SMS filtering is
     * enabled.
     */
    PrivacyMode smsFilteringMode = PrivacyMode.BlackList;
    boolean blockSmsFromNonNumeric = false;
    boolean unknownCallFilterEnabled = false;
    /**
     * Call filtering starts on only for API 27 and below; for example, on API 28 a fresh config
     * has it off.
     */
    boolean callFilteringEnabled = (Build.VERSION.SDK_INT > 27) ? false : true;
    /**
     * Even when the enabled flag defaults to true, getCallFilteringMode returns Disabled until a
     * mode is set.
     */
    PrivacyMode callFilteringMode = PrivacyMode.Disabled;


    public boolean isUnknownCallFilterEnabled() {
        return unknownCallFilterEnabled;
    }

    public void setUnknownCallFilterEnabled(boolean unknownCallFilterEnabled) {
        this.unknownCallFilterEnabled = unknownCallFilterEnabled;
    }


    public void enableSMSFiltering() {
        smsFilteringEnabled = true;
    }

    public void disableSMSFiltering() {
        smsFilteringEnabled = false;
    }

    public PrivacyMode getSmsFilteringMode() {
        // For example, with the flag off and the mode WhiteList this returns Disabled; after
        // enableSMSFiltering it returns WhiteList again.
        return (smsFilteringEnabled) ? smsFilteringMode : PrivacyMode.Disabled;
    }

    public void setSmsFilteringMode(PrivacyMode smsFilteringMode) {
        this.smsFilteringMode = smsFilteringMode;
    }


    /**
     * True when either call or SMS filtering is on; the unknown-call and non-numeric SMS flags do
     * not count.
     */
    public boolean isEnabled() {
        return callFilteringEnabled || smsFilteringEnabled;
    }


    public void enableCallFiltering() {
        callFilteringEnabled = true;
    }

    public void disableCallFiltering() {
        callFilteringEnabled = false;
    }

    public PrivacyMode getCallFilteringMode() {
        return (callFilteringEnabled) ? callFilteringMode : PrivacyMode.Disabled;
    }

    public void setCallFilteringMode(PrivacyMode callFilteringMode) {
        this.callFilteringMode = callFilteringMode;
    }

    public boolean isCallFilteringEnabled() {
        return callFilteringEnabled;
    }


    public boolean isSmsFilteringEnabled() {
        return smsFilteringEnabled;
    }

    public boolean isBlockSmsFromNonNumeric() {
        return blockSmsFromNonNumeric;
    }

    public void setBlockSmsFromNonNumeric(boolean blockSmsFromNonNumeric) {
        this.blockSmsFromNonNumeric = blockSmsFromNonNumeric;
    }


    /**
     * Returns defaults when nothing is stored or when parsing throws JsonParseException or
     * IllegalStateException; the exception's message is read and discarded, and no other exception
     * type is caught.
     */
    public static PrivacyConfig load(Context context) {
        PrivacyConfig config;
        String data = AppUtils.getPrefString(context,
                PREF_FILE_NAME, PREF_KEY_CONFIG);
        if (data == null) {
            config = new PrivacyConfig();
        } else {
            Gson serializer = new Gson();
            try {
                config = (PrivacyConfig) serializer.fromJson(data, PrivacyConfig.class);
            } catch (JsonParseException exp) {
                config = new PrivacyConfig();
                exp.getMessage();
            } catch (IllegalStateException exp) {
                config = new PrivacyConfig();
                exp.getMessage();
            }
        }
        return config;
    }

    /**
     * Serializes the whole object and overwrites the previously stored string; changes made
     * through the setters are lost unless this is called.
     */
    public void save(Context context) {
        Gson serializer = new Gson();
        String data = serializer.toJson(this);
        AppUtils.putPrefString(context, PREF_FILE_NAME,
                PREF_KEY_CONFIG, data);
    }
}
