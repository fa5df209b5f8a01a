/*
 * Handles radio-group changes by mode code. For modes 0 and 1, the chosen SMS or call filter mode
 * is stored in PrivacySettingsActivity's config and its toggle is kept in step. For any other
 * mode, the size section shown in AppProfileActivity's container is swapped. Each mode casts the
 * held activity to the type its branch needs.
 */
package com.velratro.android.security.privacy;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.velratro.android.security.R;
import com.velratro.android.security.app_management.AppProfileActivity;

import app.common.AppUtils;
import com.velratro.android.security.base.BaseActivity;

public final class PrivacyRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * 0 is the SMS group and 1 is the call group, both on PrivacySettingsActivity. Any other value
	 * needs an AppProfileActivity, or the cast throws ClassCastException.
	 */
	public final int mode;
	public final BaseActivity activity;
	
	public PrivacyRadioListener(BaseActivity activity, int ratingUI) {
		this.mode = ratingUI;
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup v, int checkedId) {

		switch(mode) {

			case 0:
				
				PrivacySettingsActivity privacyActivity = (PrivacySettingsActivity) activity;

				if (checkedId == R.id.sms_black_radio) {
					privacyActivity.config.setSmsFilteringMode(PrivacyMode.BlackList);
					
					if ((privacyActivity.smsToggle != null)) {
						// Checking the SMS toggle triggers PrivacySwitchListener mode 0, which
						// reverts it and clears this group. That fires this listener again with no
						// selection, so the SMS mode selection does not stay set.
						privacyActivity.smsToggle.setChecked(true);
					}
				} else {
					
					if (checkedId == R.id.sms_white_radio) {
						privacyActivity.config.setSmsFilteringMode(PrivacyMode.WhiteList);
						
						if ((privacyActivity.smsToggle != null)) {
							privacyActivity.smsToggle.setChecked(true);
						}
						
					} else {
						
						// This branch covers a cleared group (checkedId -1). It leaves the stored
						// SMS mode unchanged and only unchecks the toggle, which lets the switch
						// listener disable SMS filtering.
						if (privacyActivity.smsToggle != null) {
							privacyActivity.smsToggle.setChecked(false);
						}
					}
				}

				privacyActivity.config.save(privacyActivity.activity);
				
				break;
				
				case 1:
					
					privacyActivity = (PrivacySettingsActivity) activity;

					if (checkedId == R.id.unknown_radiobutton) {
						privacyActivity.config.setCallFilteringMode(PrivacyMode.BlackList);
						
						if ((privacyActivity.callToggle != null)) {
							// Checking the call toggle runs callToggleListener, so picking a mode
							// can trigger the default-dialer prompt or applyCallFiltering(true).
							privacyActivity.callToggle.setChecked(true);
						}
					} else {
						
						if (checkedId == R.id.contact_radiobutton) {
							privacyActivity.config.setCallFilteringMode(PrivacyMode.WhiteList);
							
							if ((privacyActivity.callToggle != null)) {
								privacyActivity.callToggle.setChecked(true);
							}
						} else {
							// Reached when applyCallFiltering(false) clears the group: the mode
							// becomes Disabled and the toggle is unchecked, which is a no-op if it
							// is already off.
							privacyActivity.config.setCallFilteringMode(PrivacyMode.Disabled);
							
							if (privacyActivity.callToggle != null) {
								privacyActivity.callToggle.setChecked(false);
							}
						}
					}

					privacyActivity.config.save(privacyActivity.activity);
					break;
						
				default:
					AppProfileActivity appActivity = (AppProfileActivity) activity;
					
					if(checkedId == R.id.cache_radio) {
						
						if(((appActivity.sectionContainer != null) && (appActivity.appSizeGroup != null))) {
							
							// Each branch empties the container before adding one group, so only a
							// single section is ever shown.
							appActivity.sectionContainer.removeAllViews();
							appActivity.sectionContainer.addView(appActivity.cacheSizeGroup);
						}
						
					} else if(checkedId == R.id.data_radio) {
						
						if(((appActivity.sectionContainer != null) && (appActivity.appSizeGroup != null))) {
							
							appActivity.sectionContainer.removeAllViews();
							appActivity.sectionContainer.addView(appActivity.dataSizeGroup);
						}
						
					} else if(checkedId == R.id.app_radio) {
						
						if(((appActivity.sectionContainer != null) && (appActivity.appSizeGroup != null))) {
							
							appActivity.sectionContainer.removeAllViews();
							appActivity.sectionContainer.addView(appActivity.appSizeGroup);
						}
					}
					
					// Runs after any checkedId, including an unmatched one, so the light font is
					// applied to app_size_group whichever section is showing.
					BaseActivity.applyTypeface((ViewGroup) appActivity
							.findViewById(R.id.app_size_group), AppUtils.getLightFont(appActivity.activity));
		}
	}
}
