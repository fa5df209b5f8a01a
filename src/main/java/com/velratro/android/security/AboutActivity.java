/*
 * Fills the about screen each time it resumes. It loads the saved registration status and derives
 * two flags: whether the build id matches the mbt build string, and whether the license type is
 * the ISP one. From these it picks the activation and license texts and decides which email,
 * license-key and delete-account views become visible. onCreate only sets the layout and the self
 * reference that onResume relies on. Two click handlers open links from string resources through
 * ACTION_VIEW.
 */
package com.velratro.android.security;

import com.velratro.android.security.base.BaseActivity;

import app.common.AppUtils;

import app.ui.PolicyTouchListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionStatus;
import com.velratro.android.security.registration.SubscriptionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity {

	/**
	 * Set to this in onCreate, which always runs before onResume, so the resource and registration
	 * lookups in onResume can go through it.
	 */
	public AboutActivity self;
	/**
	 * Looked up again on every resume; it keeps its layout text when no stored definition version
	 * exists.
	 */
	public TextView virusDefVersionView;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		self = this;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(R.string.title_settings, R.string.title_about);
		
		RegistrationStatus registrationStatus = RegistrationStatus.load(self);
		// isSTA is true only when the stored build id equals the mbt build string. It hides the
		// license key view below and selects the trial text for UNKNOWN subscriptions.
		boolean isSTA = registrationStatus.getK7BuildId().equals(getString(R.string.k7_build_string_mbt));
		// The stored license-type integer is mapped through SubscriptionStatus. IS_ISP swaps the
		// expiry date for the ISP license text when premium, and for the expired text when not.
		boolean IS_ISP = SubscriptionStatus.fromInteger(registrationStatus.getlT()) == SubscriptionStatus.ISP_LICENSE_TYPE;
		
		// License type and activation period
		TextView ActivationVal = (TextView)findViewById(R.id.activation_val);
		TextView LicenseType = (TextView)findViewById(R.id.mltyp);
		// The whole license block is skipped when the layout has no activation_val view; version,
		// policy links and definition version are still filled.
		if (ActivationVal != null) {
			if (registrationStatus.isPremiumActivated()) {
				if (registrationStatus.getSubscriptionType() != SubscriptionType.AFFILIATE) {
					// getExpires_On is taken as epoch milliseconds and formatted with the pattern
					// read from the format_MMM_dd_yyyy resource.
					Date expDate = new Date(registrationStatus.getExpires_On());
					DateFormat dateFormat = new SimpleDateFormat(self.getResources().getString(R.string.format_MMM_dd_yyyy));
					if (!IS_ISP) {
						ActivationVal.setText(dateFormat.format(expDate));
					}else {
						ActivationVal.setText(AppUtils.getResourceString(self, R.string.isp_license_str));
					}
				}else {
					// Affiliate subscriptions show neither a license type nor an activation value,
					// premium or not.
					LicenseType.setText("");
					ActivationVal.setText("");
				}
				// The separator, caption and delete button appear only for a non-empty email. An
				// empty email still reaches the email text view below and makes it visible with
				// empty text.
				TextView tvsep = (TextView) findViewById(R.id.about_email_separator);
				if (tvsep != null) {
					if (registrationStatus.getEmail() != null && !registrationStatus.getEmail().equals(""))
						tvsep.setVisibility(View.VISIBLE);
				}

				TextView tv = (TextView) findViewById(R.id.about_email_id_text);
				if (tv != null) {
					if (registrationStatus.getEmail() != null) {
						tv.setText(registrationStatus.getEmail());
						tv.setVisibility(View.VISIBLE);
					}
				}

				TextView licenseSep = (TextView) findViewById(R.id.about_license_separator);
				TextView licenseEtxt = (TextView) findViewById(R.id.about_license_id_text);

				// Paid and affiliate subscriptions show the hyphenated key. Every other premium
				// type falls to the else branch, which shows the none_option text.
				if (licenseEtxt != null && (registrationStatus.getSubscriptionType() == SubscriptionType.PAID ||
						registrationStatus.getSubscriptionType() == SubscriptionType.AFFILIATE)) {

					if (registrationStatus.getKey() != null) {
						// A null key skips this block entirely; an empty key writes an empty
						// string instead of calling getKeyWithHyphen.
						licenseEtxt.setText(((registrationStatus.getKey() != null) && !registrationStatus.getKey().equals("")) ? registrationStatus.getKeyWithHyphen() : "");
						// For the isSTA build the key text is set, but the view and separator keep
						// their layout visibility.
						if (!isSTA) {
							licenseEtxt.setVisibility(View.VISIBLE);
							if (licenseSep != null) {
								licenseSep.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					licenseSep.setVisibility(View.VISIBLE);
					licenseEtxt.setText(getResources().getString(R.string.none_option));
					licenseEtxt.setVisibility(View.VISIBLE);
				}

				TextView emailCaption = (TextView) findViewById(R.id.about_email_caption);
				if (emailCaption != null && registrationStatus.getEmail() != null && !registrationStatus.getEmail().equals("")) {
					emailCaption.setVisibility(View.VISIBLE);
				}

				TextView deleteAccountButton = (TextView) findViewById(R.id.delete_account_button);
				if (deleteAccountButton != null && registrationStatus.getEmail() != null && !registrationStatus.getEmail().equals("")) {
					deleteAccountButton.setVisibility(View.VISIBLE);
				}

				TextView subscriptionTermsView = (TextView) findViewById(R.id.tv_subscription_terms);
				// The subscription terms link only gets its listener for premium-activated users.
				subscriptionTermsView.setOnTouchListener(new PolicyTouchListener(this, 0));
			}else{
				// Without premium activation the activation text is chosen in order. Affiliate
				// clears both fields, and an isSTA build with UNKNOWN subscription shows the trial
				// text. Next an ISP license shows the expired text, then TRIAL and EXPIRED
				// statuses. Any other status leaves the field as laid out.
				if(registrationStatus.getSubscriptionType() == SubscriptionType.AFFILIATE){
					LicenseType.setText("");
					ActivationVal.setText("");
				}else if(isSTA && registrationStatus.getSubscriptionType() == SubscriptionType.UNKNOWN) {
					ActivationVal.setText(getString(R.string.mobile_track_trial_str));
				}else{
					// ISP volume license: show that the validity of this license has expired
					if (IS_ISP) {
						ActivationVal.setText(getString(R.string.ispVLExpired_txt));
					}else {
						if (registrationStatus.getSubscriptionType() == SubscriptionType.TRIAL) {
							ActivationVal.setText(getString(R.string.free_trial_str));
						} else if(registrationStatus.getSubscriptionStatus() == SubscriptionStatus.EXPIRED){
							Date convExpDate = new Date(registrationStatus.getExpires_On());
							DateFormat dDateFormat = new SimpleDateFormat(self.getResources().getString(R.string.format_MMM_dd_yyyy));
							// The formatted expiry date fills the placeholder of the
							// expires_on_txt format string.
							ActivationVal.setText(getString(R.string.expires_on_txt, dDateFormat.format(convExpDate)));
						}
					}
					
				}
			}
		}
		
		
		TextView verTextView = (TextView) findViewById(R.id.about_version_text);
		if (verTextView != null) {
			verTextView.setText(AppUtils.getAppVersionName(this));
		}

		// version of virus database
		virusDefVersionView = (TextView) findViewById(R.id.about_virusdef_version_text);
		
		// Each policy link gets its own PolicyTouchListener, told apart only by the int argument.
		TextView privacyView = (TextView) findViewById(R.id.about_privacypolicy_link);
		privacyView.setOnTouchListener(new PolicyTouchListener(this, 1));
		
		TextView eulaView = (TextView) findViewById(R.id.about_eula_link);
		eulaView.setOnTouchListener(new PolicyTouchListener(this, 2));

		TextView optinView = (TextView) findViewById(R.id.about_optinpolicy_link);
		optinView.setOnTouchListener(new PolicyTouchListener(this, 3));

		if(virusDefVersionView!= null){

			// Reads the version string from the private "Config" preferences; a null or empty
			// value leaves the view as laid out.
			SharedPreferences sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
			String virusDefVersion = sharedPreferences.getString("VirusDefVer", null);
			if (virusDefVersion != null && virusDefVersion.length() > 0) 
				virusDefVersionView.setText(virusDefVersion);
		}
	}
	
	public void onDeleteAccountClicked(View v){

		// Hands the delete_account_link URI to whichever activity handles ACTION_VIEW; takes a
		// View so it can serve as a click handler.
		String url = getResources().getString(R.string.delete_account_link);
		if (url != null) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}
	  
	  public void onSupportLinkClicked(View v){
		  String url = getResources().getString(R.string.support_link);
		  if(url != null ){
			  Intent i = new Intent(Intent.ACTION_VIEW);
			  i.setData(Uri.parse(url));
			  startActivity(i);
		  }		  
	  }
}
