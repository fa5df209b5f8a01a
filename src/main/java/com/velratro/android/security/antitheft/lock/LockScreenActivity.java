/*
 * Full-screen lock that stays until the stored PIN is entered; the back key is ignored. A wrong
 * entry clears the field and raises a per-instance counter, and when the wipe option is on the
 * device is wiped at the tenth miss. A correct entry saves the unlocked state, asks TrackerService
 * to stop the alarm, trusts the current SIM and finishes. The close broadcast receiver is
 * registered in onStart and removed in onStop, and the receiverRegistered flag keeps those calls
 * paired. onResume and onPause set and clear K7Application.isTestMode.
 */
package com.velratro.android.security.antitheft.lock;

import pinreset.PinResetHolder;
import pinreset.PinResetStep;
import pinreset.PinResetTask;
import app.sim.SimInfo;

import app.receivers.DispatchReceiver;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.TrustedSIMConfig;
import com.velratro.android.security.antitheft.tracker.TrackerService;

import app.common.AppUtils;

public class LockScreenActivity extends Activity {
	/**
	 * Set to this in onCreate and used as the Context for config loads, toasts and resource
	 * strings.
	 */
	public LockScreenActivity hostActivity;
	public EditText pinInput;
	public TextView messageView;
	public ProgressBar progressBar;
	public PinResetHolder pinRecovery;
	/**
	 * Zero means the forgot-PIN button has not been pressed on this instance; after every press it
	 * holds the time of that press.
	 */
	public long lastForgotPinClick = 0L;
	public boolean receiverRegistered = false;
	/**
	 * Kept only in this instance, so a recreated activity starts again at 0; reset to 0 by a
	 * correct PIN.
	 */
	public int wrongPinCount = 0;

	/**
	 * Registered for the close-lock-screen broadcast while the activity is started.
	 */
	public final DispatchReceiver closeReceiver = new DispatchReceiver(0, this);

	/**
	 * Left empty so the back key cannot dismiss the lock screen.
	 */
	@Override
	public final void onBackPressed() {
		// User should not press on this.
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);

		hostActivity = this;
		pinInput = (EditText) findViewById(R.id.pinInput);
		messageView = (TextView) findViewById(R.id.iprotect_message);

		// The contact text view may be missing from the layout, so its text is set only when it is
		// found.
		TextView lockScreenText = (TextView) findViewById(R.id.lockscreenContactTV);
		if (lockScreenText != null) {
			AntiTheftConfig config = AntiTheftConfig.load(hostActivity);
			lockScreenText.setText(config.getLockScreenMsg());
		}

		progressBar = (ProgressBar) findViewById(R.id.pinReceover_pb);
		// onForgotPinClicked reads the step of this holder, and PinResetTask receives the same
		// holder.
		pinRecovery = new PinResetHolder();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Guards against registering the same receiver twice when onStart runs again without a
		// matching onStop.
		if (!receiverRegistered) {
			if (AppUtils.isAtLeastTiramisu()) {
				registerReceiver(closeReceiver,
						new IntentFilter("com.velratro.android.security.CLOSE_LOCK_SCREEN"), null, null, 4);
			} else {
				registerReceiver(closeReceiver,
						new IntentFilter("com.velratro.android.security.CLOSE_LOCK_SCREEN"));
			}
			receiverRegistered = true;
		}
	}

	public void onSubmitPinClicked(View v) {
		String enteredPin = "";
		// A missing input view or missing text gives an empty string, so the equals call below
		// never runs on null.
		Editable text = pinInput != null ? this.pinInput.getText() : null;
		if (text != null) {
			enteredPin = text.toString();
		}

		// The PIN is loaded fresh on every submit, so a PIN changed elsewhere applies at once.
		String expectedPin = AntiTheftConfig.load(hostActivity).getPin();

		// if the entered pin is wrong
		if (!enteredPin.equals(expectedPin) && expectedPin != null)
		{
			Toast.makeText(hostActivity, getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();

			if (this.pinInput != null) {
				this.pinInput.setText("");
			}

			// add 1 wrong pin to count of wrong pins
			wrongPinCount += 1;

			// The wipe option is read on every wrong entry rather than cached.
			boolean shouldWipeDevice = AntiTheftConfig.load(hostActivity).shouldWipeDeviceOnRepeatedWrongPIN();

			// Shows the chances left: after the third miss it shows 7. Past 10 misses this message
			// is no longer updated.
			if (wrongPinCount <= 10 && shouldWipeDevice) {
				if(messageView != null) {
					messageView.setText(
							AppUtils.getResourceString(hostActivity, R.string.enter_correct_pin) + " (" +
									(10 - wrongPinCount) +
									AppUtils.getResourceString(hostActivity, R.string.chances_left) + ".)");
				}
				if(this.pinInput != null) {
					this.pinInput.setText("");
				}
			}

			// The test is equality, so the wipe runs once, at the tenth miss; misses 11 and later
			// trigger nothing.
			if (shouldWipeDevice && wrongPinCount == 10)
			{
				// device wipe logic
				Toast.makeText(hostActivity, getResources().getString(R.string.device_wiping), Toast.LENGTH_SHORT).show();

				DevicePolicyManager devicePolicyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
				// DevicePolicyManager.wipeData needs the app to be an active device administrator;
				// if it is not, it throws SecurityException, and nothing here catches it.
				devicePolicyManager.wipeData(0);
			}
		}
		else {
			// A correct PIN resets the counter, so chances start again at 10.
			wrongPinCount = 0;

			int DEFAULT_STATE = ScreenLockService.DEFAULT_STATE;

			// The unlocked flag is saved before the alarm stop is sent, so code that reloads the
			// config sees the device as unlocked.
			AntiTheftConfig config = AntiTheftConfig.load(this);
			config.setDeviceLocked(false);
			config.save(this);

			Intent alarmStopIntent = new Intent(this, TrackerService.class);
			alarmStopIntent.setAction("StopAlarmByPIN");
			// From Oreo on, a service started from here must be started as a foreground service,
			// so the call goes through startForegroundService.
			if (AppUtils.isAtLeastOreo()) {
				ContextCompat.startForegroundService(this, alarmStopIntent);
			} else {
				this.startService(alarmStopIntent);
			}

			((K7Application)getApplication()).attached = true;

			// update current sim if not in trusted sim list
			TrustedSIMConfig trustedSIMConfig = TrustedSIMConfig.load(hostActivity);
			// A SIM is added only when one is present and not already trusted. Its subscription id
			// and the list are saved before the user is told.
			SimInfo currentSim = trustedSIMConfig.getCurrentSIM();
			if(currentSim != null && trustedSIMConfig.contains(currentSim) == false)
			{
				trustedSIMConfig.addToTrustedSIMs(currentSim);
				trustedSIMConfig.saveSubscriptionId(hostActivity);

				trustedSIMConfig.save(hostActivity);
				//notify UI
				Toast.makeText(hostActivity, this.getResources().getString(R.string.curr_sim_add_to_trusted_sim_list), Toast.LENGTH_SHORT)
						.show();
			}

			// The lock screen closes only on this correct-PIN path.
			finish();
		}
	}

	/**
	 * The first press runs PinResetTask at once. Later presses act on the holder's step: ordinal 0
	 * shows forgot_pin_msg, 1 shows the alternate message, 2 runs the task again, and any other
	 * ordinal does nothing. Any exception, such as a null step, is printed and ignored.
	 */
	public void onForgotPinClicked(View v) {
		// first click starts the reset; later clicks act on the step the reset has reached
		if (this.lastForgotPinClick != 0L) {
			if (this.pinRecovery != null) {
				try {
					int step = ((PinResetStep) this.pinRecovery.step).ordinal();
					if (step == 0) {
						this.messageView.setText(
								AppUtils.getResourceString(hostActivity, R.string.forgot_pin_msg));
					} else if (step == 1) {
						this.messageView.setText(
								AppUtils.getResourceString(hostActivity, R.string.forgot_pin_alternate_msg));
					} else if (step == 2) {
						new PinResetTask(hostActivity, progressBar, messageView, pinRecovery)
						.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			new PinResetTask(hostActivity, progressBar, messageView, pinRecovery)
			.execute();
		}

		// The timestamp is only compared with 0L, so it serves as a marker that the button has
		// been pressed.
		this.lastForgotPinClick = System.currentTimeMillis();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Cleared here and set again in onResume, so the flag is true only while this screen is in
		// the foreground.
		K7Application.isTestMode = false;

		AntiTheftConfig.load(hostActivity).isDeviceLocked();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Unregisters only when registered, so it never unregisters a receiver that was not
		// registered.
		if (receiverRegistered) {
			unregisterReceiver(closeReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		K7Application.isTestMode=true;
	}
}
