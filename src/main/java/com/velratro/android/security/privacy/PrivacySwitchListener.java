/*
 * Reacts to the three toggles on PrivacySettingsActivity, using a mode code fixed at construction.
 * It writes the changes into the activity's shared config and saves them, and for the call toggle
 * it may open a default-dialer prompt first.
 */
package com.velratro.android.security.privacy;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.velratro.android.security.R;

import app.common.AppUtils;
import app.common.WorkScheduler;

public final class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * 0 is the SMS toggle, 1 is the unknown-call toggle, and any other value is the call toggle.
	 */
	public final int mode;
	public final PrivacySettingsActivity activity;
	
	public PrivacySwitchListener(PrivacySettingsActivity activity, int ratingUI) {
		this.mode = ratingUI;
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {

		switch (mode) {
			
			case 0:
				
				// SMS filtering cannot be switched on here: revert the toggle and inform the user
				if (isChecked) {
					// toggle() re-enters this listener with isChecked false, so the else branch
					// below disables SMS filtering, shows the off status and saves. The outer call
					// then clears the group and saves again.
					activity.smsToggle.toggle();
					Toast.makeText(activity.activity, activity.getResources().getString(
							R.string.sms_filter_on_msg), Toast.LENGTH_SHORT).show();
					
					if(activity.smsModeGroup != null) {
						activity.smsModeGroup.clearCheck();
					}
					
				} else {
					
					activity.config.disableSMSFiltering();
					
					if ((activity.smsStatusIcon != null) && (activity.smsStatusText != null)) {
						activity.smsStatusIcon.setImageDrawable(activity.activity.getResources().getDrawable(
								R.drawable.notify_1));
						activity.smsStatusText.setTextColor(activity.activity.getResources().getColor(
								R.color.off_color_red));
					}
					
					if(activity.smsModeGroup != null) {
						activity.smsModeGroup.clearCheck();
					}
				}

				// Reached on both paths, including the re-entrant one, so the config can be saved
				// twice for a single tap.
				activity.config.save(activity.activity);
				break;
				
			case 1:
				activity.config.setUnknownCallFilterEnabled(isChecked);
				activity.config.save(activity.activity);
				break;
				
			default:
				// On Nougat and later, turning the toggle on requires the app to be the default
				// dialer. Turning it off never shows the prompt.
				if(AppUtils.isAtLeastNougat() && isChecked && !WorkScheduler.isDefaultDialer(activity.activity)) {
					
					// Reverting the toggle re-enters this listener with false, which calls
					// applyCallFiltering(false) before the dialog opens. Filtering stays off until
					// onActivityResult turns it on.
					activity.callToggle.setChecked(false);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.title_alert);
					
					String title = activity.getString(R.string.message_devcie_manager, activity.getString(R.string.current_app_name));
					builder.setMessage(title);
					
					builder.setPositiveButton(R.string.lable_set_default,
							new DefaultDialerClickListener(activity, 0));
					
					builder.setNegativeButton(R.string.app_notification_later, new DefaultDialerClickListener(activity, 1));
					builder.show();
					
				} else {
					int mode = PrivacySettingsActivity.DEFAULT_MODE;
					
					activity.applyCallFiltering(isChecked);
				}
				
				break;
		}
	}
}
