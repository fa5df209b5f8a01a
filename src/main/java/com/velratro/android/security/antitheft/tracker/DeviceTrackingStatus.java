/*
 * Holds the anti-theft command flags (lost, photo, alarm, lock, wipe, location), a sender number
 * and an on-demand id, and moves them between incoming JSON alerts and app preferences. fromJson
 * builds an instance from an alert. save writes the string from Gson.toJson under one preferences file
 * and key, and load reads that key back, falling back to a default instance when nothing is stored
 * or it cannot be read. reset overwrites the stored copy with every flag off. Each persisted field
 * carries a SerializedName annotation naming it.
 */
package com.velratro.android.security.antitheft.tracker;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

import android.Manifest;
import android.content.Context;

import java.io.Serializable;

import app.common.AppUtils;
import app.common.WorkScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTrackingStatus implements Serializable
{
    private static final String                  PREF_KEY_CONFIG       = "DeviceTrackingStatus";
    private static final String                  PREF_FILE_NAME        = "AntiTheft";
    private static final String                  LOG_TAG               = "DeviceTrackingStatus";
    /**
     * Passed to WorkScheduler.countGrantedPermissions when fromJson decides whether to read the
     * "Webcam" key.
     */
    private static final String[]                permissions_antitheft = {
                                                                               Manifest.permission.CAMERA };
    private static int                           anti_theft_permissions;

    @SerializedName("lost")
    private boolean                              lost                  = false;
    @SerializedName("takePhoto")
    private boolean                              takePhoto             = false;
    @SerializedName("soundAlarm")
    private boolean                              soundAlarm            = false;
    @SerializedName("lock")
    private Boolean                              lock;
    @SerializedName("wipe")
    private boolean                              wipe                  = false;
    @SerializedName("location")
    private boolean                              location              = false;
    @SerializedName("senderMobileNumber")
    private String                               senderMobileNumber    = null;
    @SerializedName("onDemandUUID")
    private String                               onDemandUUID;


    /**
     * Leaves every boolean flag false, lock null and both strings null; load, reset and fromJson
     * all start from this state.
     */
    public DeviceTrackingStatus()
    {

    }

    /**
     * Get a DeviceTrackingStatus representation of the JSON stored in
     * alertJSON.
     * 
     * @return the parsed status, or null if alertJSON is not valid JSON
     */
    public static DeviceTrackingStatus fromJson(String alertJSON,
            Context context)
    {
        DeviceTrackingStatus alertStatus = null;
        JSONObject alertObject;
        try
        {
            // A null or malformed alertJSON throws here and is caught by the outer handler, so the
            // whole call returns null instead of a partly filled status.
            alertObject = new JSONObject(alertJSON);
            try
            {
                // An alert may wrap the real command as a JSON string under "data"; if that key is
                // absent or its value does not parse, the exception is swallowed and the outer
                // object is read directly.
                alertObject = new JSONObject(alertObject.getString("data"));
            } catch (Exception e)
            {

            }
            alertStatus = new DeviceTrackingStatus();
            // Each key is optional: a missing or non-boolean value throws JSONException, which
            // leaves that flag at its default without aborting the other keys.
            try
            {
                alertStatus.setLost(alertObject.getBoolean("Missing"));
            } catch (JSONException e)
            {
            }
            try
            {
                if (WorkScheduler.countGrantedPermissions(context,
                        permissions_antitheft) == 0)
                    alertStatus.setTakePhoto(alertObject
                            .getBoolean("Webcam"));
                
            } catch (JSONException e)
            {
            }
            try
            {
                alertStatus.setAlarmSound(alertObject.getBoolean("Alarm"));
            } catch (JSONException e)
            {
            }
            try
            {
                alertStatus.setWipe(alertObject
                        .getBoolean("Wipe Personal Data"));
            } catch (JSONException e)
            {
            }
            try
            {
                alertStatus.setLock(alertObject.getBoolean("Lock"));
            } catch (JSONException e)
            {

            }
            // Runs after "Lock", so "Unlock" wins when both are present:
            // {"Lock":true,"Unlock":true} ends with lock false, while {"Unlock":false} alone sets
            // lock true.
            try
            {
                alertStatus.setLock(!(alertObject.getBoolean("Unlock")));
            } catch (JSONException e)
            {

            }
        } catch (Exception e)
        {
            return null;
        }

        try
        {
            // Read outside the main try, using the key "ondemandUUID" with a lowercase d; if it is
            // absent the id stays null.
            alertStatus.setOnDemandUUID(alertObject.getString("ondemandUUID"));
        } catch (Exception e)
        {
        }

        return alertStatus;
    }

    /**
     * Get an instance of DeviceTrackingStatus from storage.
     * 
     * @return A DeviceTrackingStatus.
     */
    public static DeviceTrackingStatus load(Context context)
    {
        DeviceTrackingStatus status = null;
        String serialized = AppUtils.getPrefString(context, PREF_FILE_NAME,
                PREF_KEY_CONFIG);

        // No stored string means nothing has been saved yet, so a default instance is returned
        // instead of null.
        if (serialized == null)
        {
            status = new DeviceTrackingStatus();
        } 
        else
        {
            Gson serializer = new Gson();
            try
            {
                // Only JsonSyntaxException and IllegalStateException are caught below; any other
                // exception from fromJson
                // propagates to the caller.
                status = (DeviceTrackingStatus) serializer.fromJson(serialized,
                        DeviceTrackingStatus.class);
            } catch (JsonSyntaxException e)
            {
                // Stored data could not be read; fall back to defaults.
                status = new DeviceTrackingStatus();
                String tmp = e.getMessage();
            } catch (IllegalStateException e2)
            {
                // Stored data could not be read; fall back to defaults.
                status = new DeviceTrackingStatus();
                String tmp = e2.getMessage();
            }
        }
        return status;
    }

    /**
     * Reset all flags to off and save.
     */
    public static void reset(Context context)
    {
        // Sets lock explicitly to false, so after reset shouldLock returns false rather than null;
        // senderMobileNumber and onDemandUUID stay null and replace whatever was stored before.
        DeviceTrackingStatus status = new DeviceTrackingStatus();

        status.lost = false;
        status.takePhoto = false;
        status.soundAlarm = false;
        status.lock = false;
        status.wipe = false;
        status.location = false;

        status.save(context);
    }

    /**
     * @return the onDemandUUID
     */
    public String getOnDemandUUID()
    {
        return onDemandUUID;
    }

    /**
     * @return the senderMobileNumber
     */
    public String getSenderMobileNumber()
    {
        return senderMobileNumber;
    }

    /**
     * Indicates if the device is marked as lost.
     */

    public boolean isLost()
    {
        return this.lost;
    }

    /**
     * Save this instance to storage.
     */
    public void save(Context context)
    {
        Gson serializer = new Gson();
        // The string from toJson(this) replaces any earlier value under the same file and key, which is
        // the key load reads back.
        String config = serializer.toJson(this);
        AppUtils.putPrefString(context, PREF_FILE_NAME, PREF_KEY_CONFIG, config);
    }

    /**
     * @param alarmSound
     *            the alarmSound to set
     */
    public void setAlarmSound(boolean alarmSound)
    {
        this.soundAlarm = alarmSound;
    }

    /**
     * @param loc
     *            the location flag to set
     */
    public void setLocation(boolean loc)
    {
        this.location = loc;
    }

    /**
     * @param lock
     *            the lock to set
     */
    public void setLock(boolean lock)
    {
        // Autoboxes into the Boolean field, so once this is called shouldLock no longer returns
        // null for this instance.
        this.lock = lock;
    }

    /**
     * @param lost
     *            the lost to set
     */
    public void setLost(boolean lost)
    {
        this.lost = lost;
    }

    /**
     * @param onDemandUUID
     *            the onDemandUUID to set
     */
    public void setOnDemandUUID(String onDemandUUID)
    {
        this.onDemandUUID = onDemandUUID;
    }

    /**
     * @param senderMobileNumber
     *            the senderMobileNumber to set
     */
    public void setSenderMobileNumber(String senderMobileNumber)
    {
        this.senderMobileNumber = senderMobileNumber;
    }

    /**
     * Set whether or not to take a photo.
     */
    public void setTakePhoto(boolean picture)
    {
        this.takePhoto = picture;
    }

    /**
     * @param wipe
     *            the wipe to set
     */
    public void setWipe(boolean wipe)
    {
        this.wipe = wipe;
    }

    public boolean shouldGetLocation()
    {
        return this.location;
    }

    /**
     * @return the lock
     */
    public Boolean shouldLock()
    {
        // May return null when no lock value has been set; unboxing the result straight into a
        // boolean would then throw NullPointerException.
        return this.lock;
    }

    /**
     * @return the alarmSound
     */
    public boolean shouldSoundAlarm()
    {
        return this.soundAlarm;
    }

    /**
     * @return the picture
     */
    public boolean shouldTakePhoto()
    {
        return this.takePhoto;
    }

    /**
     * @return the wipe
     */
    public boolean shouldWipe()
    {
        return this.wipe;
    }

}
