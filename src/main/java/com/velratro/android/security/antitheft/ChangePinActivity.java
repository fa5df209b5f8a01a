/*
 * Changes the anti-theft PIN. The typed current PIN must equal the stored one and the new PIN must
 * be exactly 4 characters. When both hold, the config is saved, a ServerRequestTask is started
 * with the new PIN, and the screen closes.
 */
package com.velratro.android.security.antitheft;

import app.ui.actions.ServerRequestTask;

import com.velratro.android.security.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.R;

import app.common.AppUtils;

public class ChangePinActivity extends BaseActivity {

	public TextView newPinView, currentPinView;
	public ChangePinActivity activity;
	public String newPin, currentPin;
	public Button submitButton;
	public AntiTheftConfig config;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pin);

		activity = this;

		// The CurrentPIN extra becomes the initial text of the current-PIN field, so whatever the
		// caller passes is pre-filled there.
		final String pinLength = getIntent().getStringExtra("CurrentPIN");

		newPinView = (TextView) findViewById(R.id.NewPIN);
		currentPinView = (TextView) findViewById(R.id.CurrentPIN);
		submitButton = (Button) findViewById(R.id.SubmitPinButton);
		currentPinView.setText(pinLength);

		// For the value "$$$$", the current-PIN field is hidden and the button is relabelled "Set
		// PIN".
		if (pinLength.equals("$$$$")) {
			currentPinView.setVisibility(View.INVISIBLE);
			submitButton.setText("Set PIN");
		}

		newPin = "";
		currentPin = "";

		config = AntiTheftConfig.load(activity);

	}

	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(R.string.change_pin_screen, R.string.ci_theft_protection_changepin);
	}

	public void changePin(View view) {
		if (newPinView != null) {
			CharSequence pinStr = newPinView.getText();
			if (pinStr != null)
				newPin = pinStr.toString();
		}

		if (currentPinView != null) {
			CharSequence pinStr = currentPinView.getText();
			if (pinStr != null)
				currentPin = pinStr.toString();
		}

		// Example: with stored PIN "1234", typing "1243" fails here; a null stored PIN skips this
		// check. The next check requires exactly 4 characters, so "123" and "12345" both get the
		// new-PIN error.
		if (config.getPin() != null && !config.getPin().equals(currentPin))
			currentPinView.setError(AppUtils.getResourceString(activity, R.string.theft_protection_incorrect_current_pin));
		else if (newPin.length() != 4) 
			newPinView.setError(AppUtils.getResourceString(activity, R.string.new_pin_too_short));			
		else {
			// The new PIN is saved locally before the server task starts.
			config.setPin(newPin);
			config.save(activity);
			Toast.makeText(activity, AppUtils.getResourceString(activity, R.string.pin_changed), Toast.LENGTH_SHORT).show();
			ServerRequestTask task = new ServerRequestTask(activity);
			// The new PIN goes to the task through its field named activity, set before execute.
			task.activity = newPin;
			task.execute();
			// The screen closes right after the task starts, and no result is returned to the
			// caller.
			finish();
		}

	}

}
