/*
 * Persisted singleton holding the list of trusted SIMs. load reads a JSON string from preferences
 * once and caches the result in a static field, so every caller shares one object, and save writes
 * the whole object back as JSON. Only mTrustedSIMs carries a SerializedName annotation. Membership and
 * removal both match on simId through getIndexOf.
 */
package com.velratro.android.security.antitheft;

import com.google.gson.annotations.SerializedName;

import app.sim.SimInfo;

import com.google.gson.Gson;

import app.common.AppUtils;
import app.common.WorkScheduler;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class TrustedSIMConfig {

    private static final String LOG_TAG = "TrustedSIMConfig";

    //saved in prefs
    private static final String PREF_STORE_KEY = "TrustedSIMConfigKey";
    private static final String PREF_STORE_FILE_NAME =  "TrustedSIMConfigFile";

    //do not save with config json
    private transient SimInfo mCurrentSIM = null;
    private static TrustedSIMConfig mInstance = null;

    @SerializedName("mTrustedSIMs")
    private ArrayList<SimInfo> mTrustedSIMs = new ArrayList<>();

    private TrustedSIMConfig() {

    }

    /**
     * Linear search returning the first position whose simId equals the argument's. Entries with a
     * null simId never match, and a null argument gives -1. Example: ids A and B with an argument
     * of id B gives 1.
     */
    private int getIndexOf(SimInfo simInfo) {
        if(simInfo != null) {
            int i = 0;
            for (SimInfo iSimInfo : mTrustedSIMs) {
                final String iId = iSimInfo.simId;
                final String aId = simInfo.simId;
                if (iId != null && iId.equals(aId)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Reads preferences only on the first call; later calls return the cached object even if the
     * stored string has since changed. With no stored string, a new empty config is created.
     */
    public static TrustedSIMConfig load(Context context) {
        if(mInstance == null) {
            String data = AppUtils.getPrefString(context, PREF_STORE_FILE_NAME, PREF_STORE_KEY);
            if(data == null) {
                mInstance = new TrustedSIMConfig();
            }
            else {
                mInstance = (TrustedSIMConfig) new Gson().fromJson(data, TrustedSIMConfig.class);
            }
        }

        return mInstance;
    }

    public void save(Context context) {
        String data = new Gson().toJson(this);
        AppUtils.putPrefString(context, PREF_STORE_FILE_NAME, PREF_STORE_KEY, data);
    }

    /**
     * Adds without checking for an existing simId, so an id can appear twice;
     * removeFromTrustedSIMs then removes only the first match. The null check covers a list left
     * null by deserialization.
     */
    public void addToTrustedSIMs(SimInfo simInfo) {
        if(this.mTrustedSIMs != null) {
            this.mTrustedSIMs.add(simInfo);
        }
    }

    public void removeFromTrustedSIMs(SimInfo simInfo) {
        if(simInfo != null) {
            int index = getIndexOf(simInfo);
            if(index >= 0) {
                this.mTrustedSIMs.remove(index);
            }
        }
    }

    public boolean contains(SimInfo simInfo) {
        if(simInfo != null) {
            return (getIndexOf(simInfo) == -1 ? false : true);
        }
        return false;
    }

    public SimInfo getCurrentSIM(){
        return mCurrentSIM;
    }

    public void setCurrentSIM(SimInfo simInfo) {
        mCurrentSIM = simInfo;
    }

    /**
     * Returns a new empty SimInfo on each call and stores nothing.
     */
    public SimInfo getFreshSIM() {
        return new SimInfo();
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller are what save later
     * writes.
     */
    public ArrayList<SimInfo> getTrustedSIMs() { return this.mTrustedSIMs; }

    /**
     * Acts only on Nougat or later when countGrantedPermissions returns 0 for READ_PHONE_STATE. It
     * calls TelephonyManager.createForSubscriptionId for each active subscription and stores
     * nothing; a null subscription list ends the method.
     */
    public void saveSubscriptionId(final Context appContext) {
        if (AppUtils.isAtLeastNougat() && WorkScheduler.countGrantedPermissions(appContext, new String[]{ "android.permission.READ_PHONE_STATE" }) == 0)
        {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionManager sm = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subList = sm.getActiveSubscriptionInfoList();

            if(subList == null) {
                return;
            }

            for(SubscriptionInfo info: subList) {
                tm.createForSubscriptionId(info.getSubscriptionId());
            }
        }
    }

}
