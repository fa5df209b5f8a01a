/*
 * Main anti-theft screen. On every resume it sends users whose registration is incomplete to
 * AntiTheftRegistrationActivity; otherwise it shows the protection toggle and status text from the
 * shared AntiTheftConfig. updateProtectionStatus flips the config's enabled flag, saves it, and
 * starts or cancels an hourly TrackerService alarm. Other handlers open the PIN, password and
 * more-settings screens, and the forgot-PIN handler moves through the PinResetHolder state across
 * repeated presses.
 */
package com.velratro.android.security.antitheft;

import pinreset.PinResetHolder;
import pinreset.PinResetStep;
import pinreset.PinResetTask;

import com.velratro.android.security.base.BaseActivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.PinVerificationActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;
import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.antitheft.tracker.TrackerService;

import app.common.AppUtils;

public class TheftProtectionActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theft_protection_main);

		BaseActivity.applyTypeface((ViewGroup) findViewById(R.id._root_view_),
				Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf"));

		activity = this;

		protectionToggle = (ToggleButton) findViewById(R.id.ProtectionToggle);
		statusText = (TextView) findViewById(R.id.ProtectionStatus);

		// Created once here and later dismissed by onCloseDialogClicked.
		dialog = new Dialog(activity, R.style.Dialog);
		
		pinRecovery = new PinResetHolder(); 
		
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	public ToggleButton protectionToggle;

	public TextView statusText;

	public AntiTheftConfig config;

	public TheftProtectionActivity activity;

	public Dialog dialog = null;
	
	/**
	 * Zero means forgot-PIN has not yet been pressed on this instance. Only the comparison with
	 * zero is used, not the elapsed time.
	 */
	public long lastForgotPinTime = 0; 
	
	public PinResetHolder pinRecovery;

	/**
	 * Built with this activity when the object is constructed, before onCreate runs. onResume
	 * attaches it to the toggle.
	 */
	public final ProtectionToggleListener toggleListener = new ProtectionToggleListener(this, 0);

	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(R.string.theft_protection_screen, R.string.ci_theft_protection);

		// Get AntiTheftProtection config
		config = AntiTheftConfig.load(this);

		/* Check for registration */
		if(config.getRegistrationStatus() != RegistrationStatus.RegistrationComplete){
			// The config is reloaded on every resume, but load returns the same cached instance,
			// so changes made on other screens show up here. Any status short of
			// RegistrationComplete, including SignedUp, opens registration and skips the rest of
			// this method.
			Intent iRegistration = new Intent(activity, AntiTheftRegistrationActivity.class);
			startActivity(iRegistration);
		} else {
			// Until the PIN is entered in this run of the app, the PIN screen comes first; its
			// result arrives as request 1001.
			if (!((K7Application) getApplication()).attached) {
				startActivityForResult(new Intent(activity, PinVerificationActivity.class), 1001);
			}
			// When shouldEnableProtection returns true and protection is off, enabled is set here
			// only in memory. It reaches storage on a later save.
			if(shouldEnableProtection()){
				if(config != null){
					if(config.isEnabled() == false){
						config.setEnabled(true);
						Toast.makeText(activity, AppUtils.getResourceString(activity,R.string.msg_theft_protection_on), Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (protectionToggle != null && config != null) {

				// The listener is attached before setChecked, so setChecked fires it whenever the
				// stored state differs from the toggle's current state.
				protectionToggle.setOnCheckedChangeListener(toggleListener);
				protectionToggle.setChecked(config.isEnabled());
				
				if (statusText != null) {
					statusText.setText(AppUtils.getResourceString(activity,
							config.isEnabled() ? R.string.theft_protection_on : R.string.theft_protection_off));
				}
				
			}

			// Update registration details on theft protection screen resume
			if(canUpdateRegistration()){
				if(config.getRegistrationStatus() != RegistrationStatus.RegistrationComplete){
					Intent iRegService = new Intent(this, AntiTheftRegistrationService.class);
					iRegService.putExtra("register_user", true);
					iRegService.putExtra("username", config.getUsername());
					iRegService.putExtra("email", config.getEmail());
					iRegService.putExtra("password", config.getPassword());
					startService(iRegService);	
				}
			}
		}
	}

	/**
	 * Reads statusText, config and activity from the given instance, so it must run only after
	 * onCreate and onResume have set those fields.
	 */
	public static void updateProtectionStatus(TheftProtectionActivity protectionActivity, Boolean isEnabled) {
		if (isEnabled) {
			// Show theft protection on
			protectionActivity.statusText.setText(AppUtils.getResourceString(protectionActivity.activity,R.string.theft_protection_on));
			protectionActivity.config.setEnabled(true);
			protectionActivity.config.save(protectionActivity.activity);

			// Enable tracking timer
			Context context = protectionActivity.activity;
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Request code 0 and the TrackerService intent must match the disable branch, because
			// AlarmManager.cancel finds the alarm by an equal PendingIntent. Recent platform
			// releases require a mutability flag such as FLAG_IMMUTABLE.
			PendingIntent alarmIntent = PendingIntent.getService(context, 0, new Intent(context, TrackerService.class),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// The alarm first fires at the current time and then repeats every 1 * 60 * 60 * 1000
			// = 3,600,000 ms, which is one hour. RTC_WAKEUP wakes the device so TrackerService can
			// start.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1 * 60 * 60 * 1000,
					alarmIntent);

		} else {
			// Show theft protection off
			protectionActivity.statusText.setText(AppUtils.getResourceString(protectionActivity.activity,R.string.theft_protection_off));
			protectionActivity.config.setEnabled(false);
			protectionActivity.config.save(protectionActivity.activity);

			// Disable tracking timer
			Context context = protectionActivity.activity;
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Built exactly like the enable branch's intent, so cancel removes that repeating
			// alarm.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, TrackerService.class),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager.cancel(pendingIntent);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1001, result code 0 (RESULT_CANCELED) closes this screen, and any other
		// result keeps it open. super is called only for other request codes.
		if (requestCode == 1001){
			if(resultCode == 0){
				finish();
			} 
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onChangePinClicked(View view) {

		Intent iChangePin = new Intent(activity, ChangePinActivity.class);
		// An empty extra leaves ChangePinActivity's current-PIN field blank and visible, because
		// only "$$$$" hides it.
		iChangePin.putExtra("CurrentPIN", "");
		startActivity(iChangePin);

	}

	public void onChangePasswordClicked(View view) {
		
		Intent iChangePw= new Intent(activity, ChangePasswordActivity.class);
		startActivity(iChangePw);
	}

	public void onForgotPinClicked(View view) {
		// The first press always starts a PinResetTask. Later presses act on the step stored in
		// pinRecovery.
		if(lastForgotPinTime != 0) {
			if (pinRecovery != null) {
				try {
					// Act on the current step of the PIN reset
					switch(((PinResetStep) pinRecovery.step).ordinal()) {
						// Ordinals 0 and 1 only show a message, ordinal 2 starts a new
						// PinResetTask, and any other ordinal does nothing.
						case 0:
							Toast.makeText(activity, AppUtils.getResourceString(activity, R.string.pin_link_sent), Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(activity, AppUtils.getResourceString(activity, R.string.pin_link_already_received), Toast.LENGTH_SHORT).show();
							break;
						case 2:
							new PinResetTask(activity,null,null,pinRecovery).execute();
							break;
					}
				} catch (Exception e) {
					// A null step or a failed cast ends up here and is only printed, so that press
					// does nothing more.
					e.printStackTrace();
				}
			}
		} 
		else {
			new PinResetTask(activity,null,null,pinRecovery).execute();
		}
		// Updated on every press, so only the very first press takes the else branch.
		lastForgotPinTime = System.currentTimeMillis();
	}

	public void onForgotPasswordClicked(View view) {
		// Without a network, only a toast is shown and no browser intent is sent.
		if(AppUtils.isNetworkAvailable(this)){
			String forgotPasswordUrl = "https://www.vendor.example/accounts/ForgotPassword";
			Intent iLoadHelp = new Intent("android.intent.action.VIEW", Uri.parse(forgotPasswordUrl));
			startActivity(iLoadHelp);
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}
		
	}

	public void onMoreSettingsClicked(View view) {
		Intent iTheftProtectionMore = new Intent(TheftProtectionActivity.this,
				TheftProtectionMoreSettingsActivity.class);
		startActivity(iTheftProtectionMore);
	}

	/**
	 * Protection is switched back on while the device is flagged as locked, since the lock screen
	 * and the tracker act only while protection is on.
	 */
	public final boolean shouldEnableProtection() {
		return config != null && config.isDeviceLocked();
	}

	/**
	 * The registration details can be sent again only with a network connection.
	 */
	public final boolean canUpdateRegistration() {
		return AppUtils.isNetworkAvailable(this);
	}

	public void onCloseDialogClicked(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
