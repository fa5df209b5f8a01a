/*
 * Holds the app's licence and registration state in one object shared across the process: load
 * returns the cached instance or builds it from a JSON string in preferences, and save writes the
 * whole object back as JSON under the same key. During load, dates stored in an older text form
 * are converted to millisecond fields and the result is written back once. Whether the user is
 * registered or premium comes only from the subscription type and the mExpires_On millis compared
 * with the current clock. The Date-typed fields are kept separately and never feed those checks.
 */
package com.velratro.android.security.registration;

import com.google.gson.JsonParseException;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import app.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Regitration Status object that is saved save in the Shared preferences
 * implemented as a singleton that is loaded and saved into the Shared Preferences
 * <p>
 */

public class RegistrationStatus {

    /**
     * 86,400,000 ms, declared long so that 30 * ONE_DAY (2,592,000,000) in the constructor is
     * computed in long and does not overflow int.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Filled by the first successful load; later loads return it without reading preferences, so
     * values written to preferences by other means are not seen while the process lives.
     */
    private static RegistrationStatus instance = null;
    private static final String PREF_FILE_NAME = "registration_status";
    private static final String PREF_KEY_STATUS = "status";
    private static final String LOG_TAG = "RegistrationStatus";

    @SerializedName("mRegStatus")
    private RegStatus mRegStatus;

    @SerializedName("mStatus")
    private int mStatus;

    @SerializedName("mSubscriptionType")
    private SubscriptionType mSubscriptionType = SubscriptionType.TRIAL;

    @SerializedName("mSubscriptionStatus")
    private SubscriptionStatus mSubscriptionStatus = SubscriptionStatus.NOT_ACTIVATED;

    private String mSubscriberId;

    private String mSerialNoRefId;

    /**
     * Independent of mExpires_On: setting one does not change the other, and only mExpires_On is
     * used by isPremiumActivated and isRegistered.
     */
    private Date mExpiresOn;

    /**
     * Expiry in epoch millis; a value at or before the current time makes both isPremiumActivated
     * and isRegistered return false.
     */
    @SerializedName("mExpires_On")
    private long mExpires_On;

    @SerializedName("mEmail")
    private String mEmail;

    /**
     * Like installedOn, this Date is independent of its millisecond counterpart; setActivatedOn
     * does not update activated_On.
     */
    private Date activatedOn;

    @SerializedName("activated_On")
    private long activated_On;

    @SerializedName("installed_On")
    private long installed_On;

    private Date installedOn;


    @SerializedName("mPassword")
    private String mPassword;

    @SerializedName("mKey")
    private String mKey;

    @SerializedName("k7BuildId")
    private String k7BuildId;


    @SerializedName("activationType")
    private int activationType;

    @SerializedName("campaignId")
    private String campaignId;


    @SerializedName("isMobileTrackEnabled")
    private boolean isMobileTrackEnabled;

    private int aar;
    private String referrerData;

    private int weLicenceEventSent;

    @SerializedName("isBackupRestoreEnabled")
    private boolean isBackupRestoreEnabled;

    private int lT;

    public int getWeLicenceEventSent() {
        return weLicenceEventSent;
    }

    public void setWeLicenceEventSent(int weLicenceEventSent) {
        this.weLicenceEventSent = weLicenceEventSent;
    }

    public int getAar() {
        return aar;
    }

    public void setAar(int aar) {
        this.aar = aar;
    }

    public String getReferrerData() {
        return referrerData;
    }

    public void setReferrerData(String referrerData) {
        this.referrerData = referrerData;
    }

    public int getActivationType() {
        return activationType;
    }


    public void setActivationType(int activationType) {
        this.activationType = activationType;
    }


    public String getCampaignId() {
        return campaignId;
    }


    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }


    public boolean isMobileTrackEnabled() {
        return isMobileTrackEnabled;
    }

    public void setMobileTrackEnabled(boolean mobileTrackEnabled) {
        isMobileTrackEnabled = mobileTrackEnabled;
    }

    public String getK7BuildId() {
        return k7BuildId;
    }

    public void setK7BuildId(String k7BuildId) {
        this.k7BuildId = k7BuildId;
    }

    public boolean isBackupRestoreEnabled() {
        return isBackupRestoreEnabled;
    }

    public void setBackupRestoreEnabled(boolean backupRestoreEnabled) {
        isBackupRestoreEnabled = backupRestoreEnabled;
    }


    /**
     * Defaults for a first run or an unreadable stored value: a trial with no activation that
     * expires 30 days from now, so isRegistered is true and isPremiumActivated false until
     * changed. activationType starts at -1 and the text fields at empty strings, while mEmail and
     * the subscriber and serial ids stay null.
     */
    private RegistrationStatus() {
        mSubscriptionType = SubscriptionType.TRIAL;
        mSubscriptionStatus = SubscriptionStatus.NOT_ACTIVATED;
        mExpires_On = System.currentTimeMillis() + (30 * ONE_DAY);
        mRegStatus = null;
        mStatus = 0;

        mPassword = "";
        mKey = "";
        k7BuildId = "";
        activationType = -1;
        campaignId = "";
        isMobileTrackEnabled = true;
        isBackupRestoreEnabled = true; //Default is true;
    }

    /**
     * Maps a three-letter English month abbreviation, ignoring case, to 1–12; anything else,
     * including full names such as "January", returns 0.
     */
    private static int getMonth(String month) {
        if (month.equalsIgnoreCase("Jan")) {
            return 1;
        } else if (month.equalsIgnoreCase("Feb")) {
            return 2;
        } else if (month.equalsIgnoreCase("Mar")) {
            return 3;
        } else if (month.equalsIgnoreCase("Apr")) {
            return 4;
        } else if (month.equalsIgnoreCase("May")) {
            return 5;
        } else if (month.equalsIgnoreCase("Jun")) {
            return 6;
        } else if (month.equalsIgnoreCase("Jul")) {
            return 7;
        } else if (month.equalsIgnoreCase("Aug")) {
            return 8;
        } else if (month.equalsIgnoreCase("Sep")) {
            return 9;
        } else if (month.equalsIgnoreCase("Oct")) {
            return 10;
        } else if (month.equalsIgnoreCase("Nov")) {
            return 11;
        } else if (month.equalsIgnoreCase("Dec")) {
            return 12;
        }
        return 0;
    }

    /**
     * Synchronized so concurrent first calls build and cache only one instance.
     */
    public static synchronized RegistrationStatus load(Context context) {
        if (instance != null) {
            return instance;
        }

        RegistrationStatus status = null;

        String jsonString = AppUtils.getPrefString(context, PREF_FILE_NAME, PREF_KEY_STATUS);

        // No stored value means a first run: defaults are used, and nothing is written until save
        // is called.
        if (jsonString == null) {
            status = new RegistrationStatus();
        } else {
            Gson serializer = new Gson();
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                String jsonStr = jsonObj.toString();
                boolean isSave = false;
                // Older versions stored the dates as text like "Jan 1, 2020"; convert them to millis
                if (jsonObj.has("mExpiresOn")) {
                    String expiresOn = jsonObj.getString("mExpiresOn");

                    // Example: "Jan 5, 2020" loses its comma and splits into ["Jan", "5", "2020"],
                    // giving calendar.set(2020, 0, 5); the time-of-day fields are not set, so the
                    // millis carry the current time of day.
                    String[] arr = expiresOn.replace(",", "").split(" ");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(arr[2]), getMonth(arr[0]) - 1, Integer.parseInt(arr[1]));

                    // The new key matches the @SerializedName on mExpires_On, and isSave marks the
                    // object to be written back so the conversion is not repeated on the next
                    // start.
                    jsonObj.remove("mExpiresOn");
                    jsonObj.put("mExpires_On", calendar.getTimeInMillis());
                    isSave = true;
                }
                if (jsonObj.has("activatedOn")) {
                    String activatedOn = jsonObj.getString("activatedOn");
                    String[] arr = activatedOn.replace(",", "").split(" ");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(arr[2]), getMonth(arr[0]) - 1, Integer.parseInt(arr[1]));

                    jsonObj.remove("activatedOn");
                    jsonObj.put("activated_On", calendar.getTimeInMillis());
                    isSave = true;
                }
                if (jsonObj.has("installedOn")) {
                    String installedOn = jsonObj.getString("installedOn");
                    String[] arr = installedOn.replace(",", "").split(" ");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(arr[2]), getMonth(arr[0]) - 1, Integer.parseInt(arr[1]));

                    jsonObj.remove("installedOn");
                    jsonObj.put("installed_On", calendar.getTimeInMillis());
                    isSave = true;
                }
                status = (RegistrationStatus) serializer.fromJson(jsonObj.toString(), RegistrationStatus.class);
                // Writes back only when a legacy date was converted, so later loads find only
                // millisecond keys and skip this work.
                if (isSave)
                    AppUtils.putPrefString(context, PREF_FILE_NAME, PREF_KEY_STATUS, new Gson().toJson(status));
            } catch (JsonParseException e) {
                status = new RegistrationStatus();
            } catch (IllegalStateException e) {
                status = new RegistrationStatus();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        instance = status;
        return status;
    }

    /**
     * Expiry becomes exactly now and both status checks use a strict greater-than, so both return
     * false from this call onward; the change stays in memory until save.
     */
    public void deActivate() {
        mSubscriptionStatus = SubscriptionStatus.NOT_ACTIVATED;
        mSubscriptionType = SubscriptionType.UNKNOWN;
        mExpires_On = System.currentTimeMillis();
    }

    public RegStatus getRegStatus() {
        return mRegStatus;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getlT() {
        return lT;
    }

    public void setlT(int lT) {

        this.lT = lT;

    }

    public SubscriptionType getSubscriptionType() {
        return mSubscriptionType;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return mSubscriptionStatus;
    }

    public String getmSubscriberId() {
        return mSubscriberId;
    }

    public void setmSubscriberId(String mSubscriberId) {
        this.mSubscriberId = mSubscriberId;
    }


    public String getmSerialNoRefId() {
        return mSerialNoRefId;
    }

    public void setmSerialNoRefId(String mSerialNoRefId) {
        this.mSerialNoRefId = mSerialNoRefId;
    }

    public long getExpires_On() {
        return mExpires_On;
    }

    public Date getExpiresOn() {
        return mExpiresOn;
    }


    public String getEmail() {
        return mEmail;
    }


    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.mSubscriptionType = subscriptionType;
    }


    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.mSubscriptionStatus = subscriptionStatus;
    }

    public void setExpires_On(long expires_On) {
        this.mExpires_On = expires_On;
    }

    public void setExpiresOn(Date expiresOn) {
        this.mExpiresOn = expiresOn;
    }


    public void setEmail(String email) {
        this.mEmail = email;
    }


    public long getActivated_On() {
        return activated_On;
    }

    public long getInstalled_On() {
        return installed_On;
    }

    public Date getActivatedOn() {
        return activatedOn;
    }

    public void setActivated_On(long activated_On) {
        this.activated_On = activated_On;
    }

    public void setInstalled_On(long installed_On) {
        this.installed_On = installed_On;
    }

    public void setActivatedOn(Date activatedOn) {
        this.activatedOn = activatedOn;
    }


    public Date getInstalledOn() {
        return installedOn;
    }

    public void setInstalledOn(Date installedOn) {
        this.installedOn = installedOn;
    }

    public void setRegStatus(RegStatus regStatus) {
        this.mRegStatus = regStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Stores the key without hyphens, so "ABCDE-FGHI" and "ABCDEFGHI" are stored the same.
     */
    public void setKey(String mKey) {
        this.mKey = mKey.replaceAll("-", "");
    }

    /**
     * Re-inserts hyphens after characters 5, 9, 13 and 17 and upper-cases the result, e.g.
     * "abcdefghijklmnopqrstu" becomes "ABCDE-FGHI-JKLM-NOPQ-RSTU". A stored key shorter than 17
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public String getKeyWithHyphen() {
        String str = mKey;
        String newStr = str.substring(0, 5) + "-" + str.substring(5, 9) + "-" +
                str.substring(9, 13) + "-" + str.substring(13, 17)
                + "-" + str.substring(17);
        return newStr.toUpperCase();
    }

    /**
     * True only for PAID with an expiry still in the future; a PAID record whose mExpires_On has
     * passed counts as neither premium nor registered.
     */
    public boolean isPremiumActivated() {
        return mSubscriptionType == SubscriptionType.PAID &&
                mExpires_On > System.currentTimeMillis();
    }

    /**
     * TRIAL also counts here, but UNKNOWN and AFFILIATE never do, whatever the expiry.
     */
    public boolean isRegistered() {
        return (mSubscriptionType == SubscriptionType.PAID || mSubscriptionType == SubscriptionType.TRIAL)
                && mExpires_On > System.currentTimeMillis();
    }

    /**
     * Serializes this whole object but does not replace the cached instance, so saving an object
     * other than the one load returned leaves the cache holding the old state.
     */
    public void save(Context context) {
        Gson serializer = new Gson();
        String jsonString = serializer.toJson(this);

        AppUtils.putPrefString(context, PREF_FILE_NAME, PREF_KEY_STATUS, jsonString);
    }


}
