/*
 * Holds the anti-theft settings as one process-wide instance. load builds it once from JSON text
 * stored in preferences file "AntiTheft" under key "Config", and save writes the whole object
 * back. load fills in a few missing keys before passing the text to json.fromJson, and falls back to an
 * all-defaults instance when that step fails. The master enabled flag is ANDed into most feature
 * getters, so a feature reads as on only while protection itself is on. Callers share and mutate
 * one object, including the live trusted-number list, and nothing reaches storage until save is
 * called.
 */
package com.velratro.android.security.antitheft;

import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;

import java.util.ArrayList;

import app.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiTheftConfig {
	private static final String PREF_FILE_NAME = "AntiTheft";
	private static final String PREF_KEY_CONFIG = "Config";
	private static final String LOG_TAG = "AntiTheftConfig";

	/**
	 * Assigned only when load finds stored text, and then used to build the device-admin
	 * ComponentName. It keeps the application context of the context passed on that first load.
	 */
	private static Context mContext;

	// {{ Account
	@SerializedName("username")
	private String username;

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	@SerializedName("email")
	private String email;

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	@SerializedName("password")
	private String password;

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	@SerializedName("phoneNumber")
	private String phoneNumber;

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Starts as Unregistered, so a fresh or fallback instance reports isRegistered as false.
	 */
	@SerializedName("registrationStatus")
	private RegistrationStatus registrationStatus = RegistrationStatus.Unregistered;

	/**
	 * @return registration status
	 */
	public RegistrationStatus getRegistrationStatus() {
		return registrationStatus;
	}

	/**
	 * @return Is registration completed?
	 */
	public boolean isRegistered() {
		// Every status other than Unregistered and SignedUp counts as registered, including
		// RegistrationComplete.
		return registrationStatus != RegistrationStatus.Unregistered
				&& registrationStatus != RegistrationStatus.SignedUp;
	}

	/**
	 * @param registrationStatus
	 *            registration status to set
	 */
	public void setRegistrationStatus(RegistrationStatus registrationStatus) {
		this.registrationStatus = registrationStatus;
	}

	@SerializedName("deviceId")
	private String deviceId;

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@SerializedName("cookie")
	private String cookie;

	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * @param cookie
	 *            the cookie to set
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	// }} Account

	@SerializedName("deviceLocked")
	private boolean deviceLocked = false;

	/**
	 * @return the deviceLocked
	 */
	public boolean isDeviceLocked() {
		return deviceLocked;
	}

	/**
	 * @param deviceLocked
	 *            the deviceLocked to set
	 */
	public void setDeviceLocked(boolean deviceLocked) {
		this.deviceLocked = deviceLocked;
	}

	/**
	 * When the stored JSON has this key, its value is used as is. When the key is absent, load
	 * derives it from the live device-admin state.
	 */
	@SerializedName("adminRights")
	private boolean adminRights = false;

	/**
	 * @return the adminRights
	 */
	public boolean isAdminRights() {
		return adminRights;
	}

	/**
	 * @param adminRights
	 *            the adminRights to set
	 */
	public void setAdminRights(boolean adminRights) {
		this.adminRights = adminRights;
	}

	/**
	 * Defaults to true. It is the master switch that the SMS-command, restart-lock,
	 * wrong-PIN-wipe, SIM-change-lock and PIN-prompt getters all AND with.
	 */
	@SerializedName("enabled")
	private boolean enabled = true;

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/*
	 * SMS Commands status
	 */
	@SerializedName("smsCommands")
	private boolean smsCommands;

	/**
	 * Set SMS Commands status
	 */
	public void setSMSCommandsStatus(boolean enabled) {
		this.smsCommands = enabled;
	}

	/**
	 * Get SMS Commands status
	 */
	public boolean isSMSCommandsEnabled() {
		// Example: smsCommands true with enabled false returns false. Turning protection off
		// therefore suspends SMS commands while the stored smsCommands choice stays as it was, and
		// the same holds for the other gated getters below.
		return this.enabled && this.smsCommands;
	}

	/**
	 * Device lock on restart status
	 */
	@SerializedName("lockOnRestart")
	private boolean lockOnRestart = false;

	/**
	 * Set Device lock on restart status
	 */
	public void setLockOnRestart(boolean lockOnRestart) {
		this.lockOnRestart = lockOnRestart;
	}

	/**
	 * Get Device lock on restart status
	 */
	public boolean shouldLockOnRestart() {
		return this.enabled && this.lockOnRestart;
	}

	/**
	 * Wipe on repeated wrong PIN status
	 */
	@SerializedName("wipeOnRepeatedWrongPIN")
	private boolean wipeOnRepeatedWrongPIN = false;

	/**
	 * Set Wipe on repeated wrong PIN status
	 */
	public void setWipeOnRepeatedWrongPIN(boolean wipe) {
		this.wipeOnRepeatedWrongPIN = wipe;
	}

	/**
	 * Get Wipe on repeated wrong PIN status
	 */
	public boolean shouldWipeDeviceOnRepeatedWrongPIN() {
		return this.enabled && this.wipeOnRepeatedWrongPIN;
	}

	/**
	 * Device lock on SIM change status
	 */
	@SerializedName("lockOnSIMChange")
	private boolean lockOnSIMChange = false;

	/**
	 * Set Device lock on SIM change status
	 */
	public void setLockOnSIMChange(boolean lockOnSIMChange) {
		this.lockOnSIMChange = lockOnSIMChange;
	}

	/**
	 * Get Device lock on SIM change status
	 */
	public boolean shouldLockOnSIMChange() {
		return this.enabled && this.lockOnSIMChange;
	}

	
	/**
	 * PIN prompt status
	 */
	@SerializedName("pinPromptStatus")
	private boolean pinPromptStatus = false;

	/**
	 * Set PIN prompt status
	 */
	public void setPINPromptStatus(boolean on) {
		this.pinPromptStatus = on;
	}

	/**
	 * Get PIN prompt status
	 */
	public boolean shouldAskForPIN() {
		return this.enabled && this.pinPromptStatus;
	}
	
	/**
	 * Location service status
	 */
	@SerializedName("locationServiceEnable")
	private boolean locationServiceEnable = true;

	/**
	 * Set locationServiceEnable status
	 */
	public void setLocationServiceEnable(boolean on) {
		this.locationServiceEnable = on;
	}

	/**
	 * Get locationServiceEnable status
	 */
	public boolean isLocationServiceEnable() {
		// Unlike the gated getters above, this getter and isGpsTurnOn ignore the enabled flag.
		return this.locationServiceEnable;
	}
	
	
	/**
	 * GPS status
	 */
	@SerializedName("isGpsTurnOn")
	private boolean isGpsTurnOn = true;

	/**
	 * Set isGpsTurnOn status
	 */
	public void setGpsTurnOn(boolean on) {
		this.isGpsTurnOn = on;
	}

	/** 
	 * Get isGpsTurnOn status 
	 */
	public boolean isGpsTurnOn() {
		return this.isGpsTurnOn;
	}
	
	
	
	@SerializedName("pin")
	private String pin = "";

	/**
	 * @return the pin
	 */
	public String getPin() {
		return pin;
	}

	/**
	 * @param pin
	 *            the pin to set
	 */
	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * @return whether a non-empty PIN is set
	 */
	public boolean hasValidPIN() {
		// Both a null PIN and a zero-length PIN count as not set.
		return pin != null && pin.length() > 0;
	}

	/*
	 * Trusted numbers
	 */
	@SerializedName("trustedNumbers")
	private ArrayList<String> trustedNumbers = new ArrayList<String>();

	/**
	 * @return the trustedNumbers
	 */
	public ArrayList<String> getTrustedNumbers() {
		// Returns the live list, not a copy, so any addition or removal by the caller changes what
		// save writes.
		return trustedNumbers;
	}

	/**
	 * @param trustedNumber
	 *            the number to add
	 */
	public void addTrustedNumber(String trustedNumber) {
		// There is no duplicate check here, so callers must check first if they want unique
		// entries. A null argument is skipped, so this method never adds null.
		if (trustedNumber != null)
			trustedNumbers.add(trustedNumber);
	}

	/**
	 * @param trustedNumber
	 */
	public boolean isTrustedNumber(String trustedNumber) {
		boolean result = false;
		if (trustedNumbers != null && trustedNumber != null) {
			for (String number : trustedNumbers) {
				// PhoneNumberUtils.compare tolerates formatting differences, so 555-0100 and
				// 5550100 match. The loop stops at the first match, and an empty list returns
				// false.
				result = PhoneNumberUtils.compare(number, trustedNumber);
				if (result)
					break;
			}
		}
		return result;
	}

	public boolean isTrustedNumbersAvailable() {
		return trustedNumbers != null && trustedNumbers.size() > 0;
	}

	/**
	 * @param trustedNumber
	 */
	public void removeFromTrustedNumber(String trustedNumber) {
		// ArrayList.remove(Object) uses equals and removes only the first exact match. A
		// differently formatted form of the number, or a second identical entry, stays in the
		// list.
		if (trustedNumber != null && trustedNumbers != null)
			trustedNumbers.remove(trustedNumber);
	}

	/*
	 * Lock screen message
	 */
	@SerializedName("lockScreenMsg")
	private String lockScreenMsg;

	/**
	 * @return the lock screen message
	 */
	public String getLockScreenMsg() {
		return lockScreenMsg;
	}

	/**
	 * @param lockScreenMsg
	 *            the message to set
	 */
	public void setLockScreenMsg(String lockScreenMsg) {
		this.lockScreenMsg = lockScreenMsg;
	}

	/**
	 * Cached result of the first load. Every later load returns this object whatever context is
	 * passed.
	 */
	private static AntiTheftConfig instance;

	/**
	 * Private, so outside code obtains the object only through load.
	 */
	private AntiTheftConfig() {

	}

	/**
	 * synchronized so that two threads calling load at the same time cannot both build an instance
	 * and overwrite each other's result.
	 */
	public static synchronized AntiTheftConfig load(Context context) {

		if (AntiTheftConfig.instance == null) {
			String output = AppUtils.getPrefString(context, PREF_FILE_NAME, PREF_KEY_CONFIG);
			// With no stored text, the instance keeps its field initializer defaults, such as
			// enabled true and status Unregistered.
			if (output == null) {
				AntiTheftConfig.instance = new AntiTheftConfig();
			} else {
				mContext = context.getApplicationContext();
				Gson json = new Gson();
				try {
					JSONObject json_object = new JSONObject(output);
					// If the stored JSON has no adminRights key, the value becomes true only when
					// DeviceSecurityAdminReceiver is an active device admin. It is false when that
					// check fails or the DevicePolicyManager service is unavailable.
					if(!json_object.has("adminRights")) {
					 json_object.put("adminRights", false);
					 
					  DevicePolicyManager	mDevicePolicyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
					  boolean isDeviceAdminInstalled = (mDevicePolicyManager != null) ? mDevicePolicyManager.isAdminActive(new ComponentName(AntiTheftConfig.mContext, DeviceSecurityAdminReceiver.class)) : false;
						    if (isDeviceAdminInstalled) {
						     json_object.put("adminRights", true);
						    }  
					}
					// When these two keys are absent they are set to true, the same as the field
					// defaults for isGpsTurnOn and locationServiceEnable.
					if(!json_object.has("isGpsTurnOn")){
						json_object.put("isGpsTurnOn", true);
					}
					
					if(!json_object.has("locationServiceEnable")){
						json_object.put("locationServiceEnable", true);
					}
					 
					// The patched object is turned back into text and passed with the class to
					// json.fromJson. Whatever json.fromJson returns becomes the cached instance.
					AntiTheftConfig.instance = json.fromJson(json_object.toString(), AntiTheftConfig.class);
				} catch (JsonSyntaxException e) {
					// Any of the three caught failures leaves an all-defaults instance in memory.
					// The next save then replaces the stored text with those defaults.
					AntiTheftConfig.instance = new AntiTheftConfig();
					e.getMessage();
				} catch (IllegalStateException e) {
					AntiTheftConfig.instance = new AntiTheftConfig();
					e.getMessage();
				} catch (JSONException e) {
					AntiTheftConfig.instance = new AntiTheftConfig();
					e.getMessage();
				}
			}
		}

		return AntiTheftConfig.instance;
	}

	/**
	 * Writes the current state of every field through json.toJson into the same preference key that
	 * load reads. Changes made after this call need another save to be stored.
	 */
	public void save(Context context) {
		Gson json = new Gson();
		String output = json.toJson(this);
		AppUtils.putPrefString(context, PREF_FILE_NAME, PREF_KEY_CONFIG, output);
	}
}
