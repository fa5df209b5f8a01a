/*
 * Reads a new password and its confirmation from two fields. When the new password has at least 8
 * characters, the work is handed to an ActionTask created with code 3. Shorter input only puts an
 * error on the new-password field.
 */
package com.velratro.android.security.antitheft;

import com.velratro.android.security.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratro.android.security.R;

import app.common.AppUtils;

import app.ui.actions.ActionTask;

public class ChangePasswordActivity
extends BaseActivity{
	public TextView newPasswordView, confirmPasswordView;
	public ChangePasswordActivity activity;
	public String newPassword, confirmPassword;
	public AntiTheftConfig config;
	public ProgressBar progressBar;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		activity = this;
		
		newPasswordView = (TextView) findViewById(R.id.PIN);
		confirmPasswordView = (TextView) findViewById(R.id.ConfirmPIN);
		
		// Both fields start empty, so the length check in changePin always has a string to test
		// even when a view is missing or returns null text.
		newPassword = "";
		confirmPassword = "";
		
		config = AntiTheftConfig.load(activity);
		
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(R.string.change_password_screen, R.string.ci_theft_protection_changepwd);
	}
	
	public void changePin(View view) {
		if (newPasswordView != null) {
			CharSequence pinStr = newPasswordView.getText();
			if (pinStr != null)
				newPassword = pinStr.toString();
		}
		
		if (confirmPasswordView != null) {
			CharSequence pinStr = confirmPasswordView.getText();
			if (pinStr != null)
				confirmPassword = pinStr.toString();
		}
		
		// Example: "abc123" has 6 characters and gets the error, while "abcd1234" has 8 and starts
		// the task.
		if(newPassword.length() < 8){
			newPasswordView.setError(AppUtils.getResourceString(activity, R.string.new_password_too_short));
		} else {
			new ActionTask(ChangePasswordActivity.this, 3).execute(new Void[] {});
		}
	}
}
