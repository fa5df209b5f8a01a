/*
 * Drives the phone and SMS filtering screen. It loads a PrivacyConfig in onStart, shows it on
 * toggles and radio groups, and then attaches PrivacySwitchListener and PrivacyRadioListener.
 * Those listeners write changes back into the shared config field and save it. Turning call
 * filtering on from Nougat can send the user through DefaultDialerClickListener to the system
 * default-dialer request. That request returns to onActivityResult with code 1002.
 * applyCallFiltering is the one place that enables or disables call filtering together with its
 * status icon, status colour and dependent controls.
 */
package com.velratro.android.security.privacy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velratro.android.security.R;

import app.common.AppUtils;
import app.common.WorkScheduler;
import com.velratro.android.security.base.BaseActivity;

public class PrivacySettingsActivity extends BaseActivity {

	public static final int DEFAULT_MODE = 0;
	
	/**
	 * Replaced with a fresh load on every onStart and shared with the listeners, which change and
	 * save it, so it is null before the first onStart.
	 */
	public PrivacyConfig config;
	/**
	 * Self reference set in onCreate and used by the listeners as their Context, so it is null
	 * until onCreate has run.
	 */
	public PrivacySettingsActivity activity = null;
	
	public TextView callStatusText;
	public TextView smsStatusText;
	public ImageView callStatusIcon;
	public ImageView smsStatusIcon;
	public RadioGroup callModeGroup;
	public ToggleButton callToggle;
	public ToggleButton unknownCallToggle;
	public Button callBlackListButton;
	public Button callWhiteListButton;
	public ToggleButton smsToggle;
	public RadioGroup smsModeGroup;
	public RadioButton callWhiteListRadio;
	public RadioButton callBlackListRadio;
	
	/**
	 * The second argument picks the branch in PrivacySwitchListener: 0 is the SMS toggle, 1 is the
	 * unknown-call toggle, and any other value is the main call toggle.
	 */
	public final PrivacySwitchListener smsToggleListener = new PrivacySwitchListener(this, 0);
	public final PrivacySwitchListener unknownCallListener = new PrivacySwitchListener(this, 1);
	public final PrivacySwitchListener callToggleListener = new PrivacySwitchListener(this, 2);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.privacy_settings_layout);
		
		// The light font is applied to the whole content layout first, so the bold condensed font
		// set below on the two status texts must come after it, or it would be overwritten.
		applyTypeface((ViewGroup)findViewById(R.id.privacy_content_layout), Typeface
				.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		setupCommonViews();
		
		activity = this;
		
		callStatusText = (TextView) findViewById(R.id.call_status_text);
		if (callStatusText != null) {
			callStatusText.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/Roboto-BoldCondensed.ttf"));
		}
		
		smsStatusText = (TextView) findViewById(R.id.sms_status_text);
		if (smsStatusText != null) {
			smsStatusText.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/Roboto-BoldCondensed.ttf"));
		}
		
		callStatusIcon = (ImageView) findViewById(R.id.call_status_icon);
		smsStatusIcon = (ImageView) findViewById(R.id.sms_status_icon);
		
		callModeGroup = (RadioGroup) this
				.findViewById(R.id.call_radio_group);
		
		smsModeGroup = (RadioGroup) this.findViewById(R.id.sms_radio_group);
		
		callBlackListButton = (Button) this
				.findViewById(R.id.call_black_list_button);
		
		callWhiteListButton = (Button) this
				.findViewById(R.id.call_white_list_button);

		callWhiteListRadio = (RadioButton) this
				.findViewById(R.id.contact_radiobutton);
		
		callBlackListRadio = (RadioButton) this.findViewById(R.id.unknown_radiobutton);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1002: request to become the default dialer
		if(requestCode == 1002) {

				// 1002 is the request code that DefaultDialerClickListener uses for both the
				// role-manager and telecom default-dialer requests.
				if(resultCode == RESULT_OK){
					
					Toast.makeText(activity, R.string.call_filtering_msg, Toast.LENGTH_LONG).show();
					
					// Before Nougat no default-dialer check is made. Setting the toggle after
					// applying fires callToggleListener again, and because the app now passes the
					// dialer check, that call just reapplies filtering.
					if(!AppUtils.isAtLeastNougat() || WorkScheduler.isDefaultDialer(activity)) {
						applyCallFiltering(true);
						callToggle.setChecked(true);
					}
					
				}
				else {
					Toast.makeText(activity, getString(R.string.prompt_cancel_setdefault), Toast.LENGTH_LONG).show();
				}	
		}
	}
	
	public void onBlockedHistoryClicked(View view) {
		
		Intent startActivityIntent = new Intent(this, BlockedHistoryActivity.class);
		this.startActivity(startActivityIntent);
    }
	
	public void onCallBlackListClicked(View view) {
		
		Intent startActivityIntent = new Intent(this, CallBlackListActivity.class);
		this.startActivity(startActivityIntent);
    }
	
	public void onCallWhiteListClicked(View view) {
		
		Intent startActivityIntent = new Intent(this, CallWhiteListActivity.class);
		this.startActivity(startActivityIntent);
    }
	
	public void onSmsBlackListClicked(View view) {
		
		Intent startActivityIntent = new Intent(this, SmsBlackListActivity.class);
		this.startActivity(startActivityIntent);
    }
	
	public void onSmsWhiteListClicked(View view) {
		
		Intent startActivityIntent = new Intent(this, SmsWhiteListActivity.class);
		this.startActivity(startActivityIntent);
    }
	
	@Override
	public final void onResume() {
		super.onResume();
		
		setTitleAndSubtitle(R.string.phone_filter_title, R.string.text_filter_title);
	}
	
	@Override
	public final void onStart() {
		super.onStart();

		// Reloaded on each start, so returning from a list screen or the dialer prompt shows the
		// stored state.
		config = PrivacyConfig.load(this.activity);
		
		smsToggle = (ToggleButton) findViewById(R.id.sms_toggle);
		
		if (smsToggle != null) {
			// The listener is attached before setChecked, so a stored value that differs from the
			// layout state runs the handler at once. For the call toggle, a stored true reruns
			// applyCallFiltering or the default-dialer prompt.
			smsToggle.setOnCheckedChangeListener(smsToggleListener);
			smsToggle.setChecked(config.isSmsFilteringEnabled());
		}
		
		if(smsModeGroup != null) {
			
			PrivacyMode smsMode = config.getSmsFilteringMode();
			
			switch(smsMode) {
				case BlackList:
					smsModeGroup.check(R.id.sms_black_radio);	
					break;
				case WhiteList:
					smsModeGroup.check(R.id.sms_white_radio);
					break;
				case Disabled:
				case ContactOnly:
				default:
					break;
			}
			
			// Unlike the toggles, the radio listeners are attached after check(), so restoring the
			// stored mode does not write the config back.
			smsModeGroup.setOnCheckedChangeListener(new PrivacyRadioListener(this, 0));
		}
		
		this.callToggle = (ToggleButton) findViewById(R.id.call_toggle);
		this.unknownCallToggle = (ToggleButton) findViewById(R.id.unknown_call_toggle);
		
		if (callToggle != null) {
			callToggle.setOnCheckedChangeListener(callToggleListener);
			callToggle.setChecked(config.isCallFilteringEnabled());	
		}
		
		if (unknownCallToggle != null) {
			unknownCallToggle.setOnCheckedChangeListener(unknownCallListener);
			unknownCallToggle.setChecked(config.isUnknownCallFilterEnabled());	
		}
		
		// An unknownCallToggle that is missing from the layout fails here, because this call is
		// not null-guarded like the one above.
		boolean isEnabled = config.isCallFilteringEnabled();
		callWhiteListRadio.setEnabled(isEnabled);
		callBlackListRadio.setEnabled(isEnabled);
		callBlackListButton.setEnabled(isEnabled);
		callWhiteListButton.setEnabled(isEnabled);
		unknownCallToggle.setEnabled(isEnabled);
		
		if(callModeGroup != null) {
			
			PrivacyMode callMode = config.getCallFilteringMode();
			
			// Both BlackList and ContactOnly select unknown_radiobutton, and PrivacyRadioListener
			// maps that button back to BlackList, so a stored ContactOnly is saved as BlackList
			// once the user picks that radio again.
			switch(callMode) {
				case BlackList:
					callModeGroup.check(R.id.unknown_radiobutton);
					break;
				case WhiteList:
					callModeGroup.check(R.id.contact_radiobutton);
					break;
				case ContactOnly:
					callModeGroup.check(R.id.unknown_radiobutton);
					break;
				case Disabled:
				default:
					break;
			}
			
			callModeGroup.setOnCheckedChangeListener(new PrivacyRadioListener(this, 1));
		}
	}

	/**
	 * Called both from callToggleListener and after a successful default-dialer request. The
	 * config is changed and saved first, then the status icon and colour, then every call control
	 * is enabled or disabled to match doApply.
	 */
	public final void applyCallFiltering(boolean doApply) {
		
		if (doApply) {
			config.enableCallFiltering();
		} else {
			config.disableCallFiltering();
			
			if (callModeGroup != null) {
				// clearCheck fires PrivacyRadioListener mode 1 with no selection, which sets the
				// call mode to Disabled and unchecks the toggle before the save below.
				callModeGroup.clearCheck();
			}
		}
		
		// Saved after any radio-listener side effects, so the mode change is stored together with
		// the enabled flag.
		config.save(activity);
		
		if ((callStatusIcon != null) && (callStatusText != null)) {
			
			if (doApply) {
				
				callStatusIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.notify_12));
				callStatusText.setTextColor(activity.getResources().getColor(
						R.color.colorAccentPrivacy));

			} else {
				callStatusIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.notify_11));
				callStatusText.setTextColor(activity.getResources().getColor(
						R.color.off_color_red));
			}
		}
		
		callWhiteListRadio.setEnabled(doApply);
		callBlackListRadio.setEnabled(doApply);
		
		callBlackListButton.setEnabled(doApply);
		callWhiteListButton.setEnabled(doApply);
		
		unknownCallToggle.setEnabled(doApply);
	}
}
