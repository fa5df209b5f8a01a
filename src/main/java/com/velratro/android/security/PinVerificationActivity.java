/*
 * Gates the caller behind the stored anti-theft PIN. The typed PIN is compared with the one in
 * AntiTheftConfig; a match marks the application as attached and finishes with RESULT_OK, while
 * Back finishes with RESULT_CANCELED. The forgot-PIN button starts a PinResetTask on its first
 * press. On later presses it reads the step kept in the shared PinResetHolder, which the task is
 * given, to decide whether to start another task or only show a status message.
 */
package com.velratro.android.security;

import pinreset.PinResetHolder;
import pinreset.PinResetStep;
import pinreset.PinResetTask;

import com.velratro.android.security.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratro.android.security.antitheft.AntiTheftConfig;

import app.common.AppUtils;

public class PinVerificationActivity extends BaseActivity {

	public PinVerificationActivity activity;
	
	public EditText pinInput;
	public TextView statusText;
	
	public ProgressBar progressBar;
	
	/**
	 * Zero means forgot-PIN has not been pressed in this activity instance; any other value only
	 * marks that it has, and the stored time itself is never compared.
	 */
	public long lastForgotPinMillis = 0L;
	
	public PinResetHolder pinResetHolder;

	@Override
	public final void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin_verification_activity);

		activity = this;

		pinInput = findViewById(R.id.pinInput);
		statusText = findViewById(R.id.statusTxt);
		applyTypeface(findViewById(R.id.scrollview), AppUtils.getBoldCondensedFont(activity));

		if (pinInput != null) {
			if (pinInput.requestFocus()) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}

			pinInput.setTypeface(AppUtils.getLightFont(activity));
		}

		progressBar = findViewById(R.id.progressbar);
		
		pinResetHolder = new PinResetHolder();
	}

	public void onSubmitPinClicked(View view) {

		// Starts empty so a missing field or null text still reaches the comparison below without
		// a null check.
		String pin = "";

		if (pinInput != null) {
			if (pinInput.getText() != null) {
				pin = pinInput.getText().toString();
			}
		}

		if (pin.equals(AntiTheftConfig.load(activity).getPin())) {
			((K7Application) getApplication()).attached = true;
			setResult(RESULT_OK);
			finish();
		} else {

			if (statusText != null) {
				statusText.setText(AppUtils.getResourceString(activity, R.string.wrong_pin));
			}
		}

	}


	public void onForgotPinClicked(View view) {
		if (lastForgotPinMillis == 0) {
			new PinResetTask(activity, progressBar, statusText, pinResetHolder).execute();
		} else if (pinResetHolder != null) {
			try {
				// Steps other than the three listed do nothing; a null step, failed cast or null
				// statusText throws inside the try and is only printed.
				switch ((PinResetStep) pinResetHolder.step) {
					case CODE_RECEIVED:
						new PinResetTask(activity, progressBar, statusText, pinResetHolder).execute();
						break;
					case CODE_NOT_RECEIVED:
						statusText.setText(AppUtils.getResourceString(activity, R.string.resend_pin_reset_code));
						break;
					case IN_PROGRESS:
						statusText.setText(AppUtils.getResourceString(activity, R.string.wait_for_pin_reset_code));
						break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Set after every press, so only the very first press in this instance takes the
		// unconditional task branch.
		lastForgotPinMillis = System.currentTimeMillis();
	}
}
