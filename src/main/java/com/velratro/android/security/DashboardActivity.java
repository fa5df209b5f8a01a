/*
 * Drives the main dashboard. onCreate chooses the feature-disabled or full layout by account type
 * and caches the module icons and status views. Every onResume recomputes the shared state:
 * battery/overlay exemption, optional-permission count and accessibility readiness. It then prunes
 * stale threats, reloads the module configs, and repaints the status banner and shield icons from
 * those fields. Tile clicks either open a module screen or go through requestPermissionsOrProceed,
 * which starts PermissionSliderActivity with a request code that onActivityResult later switches
 * on. Premium users get at most one onboarding step per resume.
 */
package com.velratro.android.security;

import com.google.gson.JsonParseException;

import androidx.core.content.ContextCompat;

import app.analytics2.AnalyticsTracker;

import app.common.AppUtils;
import app.common.WorkScheduler;

import app.database.SecurityDbHelper;
import app.database.Threat;


import app.ui.BatteryOptimizationClickListener;
import app.ui.DashboardClickListener;
import app.ui.DialogActionClickListener;
import app.ui.DismissClickListener;

import com.velratro.android.security.base.BaseActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.BackupRestore.BackupRestoreActivity;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.TheftProtectionActivity;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.settings.MalwareProtectionActivity;
import com.velratro.android.security.malware_protection.threat.ThreatListActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.malware_protection.update.UpdateInfo;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.privacy.PrivacyConfig;
import com.velratro.android.security.privacy.PrivacySettingsActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.service.LocationTracker;
import com.velratro.android.security.web_protection.WebProtectionActivity;
import com.velratro.android.security.web_protection.WebProtectionConfig;
import com.velratro.android.security.web_protection.WebprotectionSettings;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends BaseActivity {
	
	/**
	 * Found in onCreate and repainted by refreshShieldIcons, onActivityResult and
	 * onRequestPermissionsResult with the enabled, partially enabled or disabled drawable.
	 */
	public ImageView malwareIcon;
	public ImageView antiTheftIcon;
	public ImageView webProtectionIcon;
	public ImageView privacyIcon;
	public TextView statusText;
	public ImageView statusIcon;

    /**
     * Module configs reloaded on every onResume before the refresh methods read them.
     * antiTheftConfig stays null until the first resume, which the result handlers check for.
     */
    public ScheduledScanConfig scheduledScanConfig;
    public WebProtectionConfig webProtectionConfig;
	public AntiTheftConfig antiTheftConfig;
	public PrivacyConfig privacyConfig;
	
	/**
	 * True when the accessibility service is enabled. It is recomputed each resume and read by the
	 * status banner, the web shield icon and the web tile click.
	 */
	public boolean scannerReady;
	// Zero when the optional permissions are granted; drives the anti-theft icon in the dashboard.
	public int permissionState;
	/**
	 * True only when both the overlay permission and the battery-optimization exemption are held.
	 * Only the anti-theft icon on API 31 and later consults it.
	 */
	public boolean batteryUnrestricted;
	/**
	 * Assigned in onCreate; used as the Context for intents, preferences, toasts and analytics.
	 */
	public DashboardActivity self = null;
    public static final int NO_REQUEST_CODE;
    /**
     * Loaded once in onCreate; onResume and the click handlers reuse this instance instead of
     * reloading it.
     */
    public RegistrationStatus registrationStatus;

    // Permissions needed by the privacy module
    public final String[] requiredPermissions = AppUtils.needsContactsPermissionOnly() ?
            new String[]{Manifest.permission.READ_CONTACTS} :
            new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE};

    /**
     * The optional permission set counted for anti-theft and sent to the slider depends on whether
     * the device is at least Q.
     */
    public final String[] optionalPermissions = AppUtils.isAtLeastQ() ?
            K7Application.locationPermissions :
            K7Application.basePermissions;

    /**
     * True when the build id matches the mbt build string. When tracking is disabled it selects
     * the feature-disabled layout, zeroes permissionState and marks the admin step as done.
     */
    public boolean isMobileTrackAccount = false;

    static {
        NO_REQUEST_CODE = 0;
    }


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		registrationStatus = RegistrationStatus.load(this);
		isMobileTrackAccount = registrationStatus.getK7BuildId().equals(getResources().getString(R.string.k7_build_string_mbt));
		// Only a mobile-track build with tracking disabled gets the feature-disabled layout; every
		// other case gets the full dashboard.
		if(isMobileTrackAccount == true && !registrationStatus.isMobileTrackEnabled()){
			setContentView(R.layout.feature_disabled_dashboard);
		}else{
			setContentView(R.layout.dashboard_layout);
		}

		// set custom font for the dashboard layout using base activity helper function
		ViewGroup group = (ViewGroup) findViewById(R.id.dashboard_layout );
		// Applies the bundled condensed font to every view under dashboard_layout; the font is
		// read from assets on each create.
		BaseActivity.applyTypeface(group, Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf"));
		
		malwareIcon = (ImageView) findViewById(R.id.malware_protection_icon);
		antiTheftIcon = (ImageView) findViewById(R.id.anti_theft_icon);
		webProtectionIcon = (ImageView) findViewById(R.id.web_protection_icon);
		privacyIcon = (ImageView) findViewById(R.id.privacy_advisor_icon);
		statusText = (TextView) findViewById(R.id.status_text_view);
		statusIcon = (ImageView) findViewById(R.id.status_icon);

		ImageView notificationIcon = (ImageView) findViewById(R.id.notification_icon);
		TextView notificationText = (TextView) findViewById(R.id.notification_text);
		LinearLayout privacyAdvisorTile = (LinearLayout) findViewById(R.id.privacy_advisor_tile);
		LinearLayout scanNowTile = (LinearLayout) findViewById(R.id.scan_now_tile);
		LinearLayout malwareProtection = (LinearLayout) findViewById(R.id.malware_protection_tile);
		LinearLayout webProtectionTile = (LinearLayout) findViewById(R.id.web_protection_tile);
        LinearLayout backupRestoreTile = (LinearLayout) findViewById(R.id.backup_restore_tile);
		TextView buttonView = (TextView) findViewById(R.id.important_message_button);
		ImageButton settingsButton = (ImageButton) findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(v -> startActivity(new Intent(self, MoreOptions.class)));

        setupCommonViews();
	}

	/**
	 * Requests the permissions that are not yet granted and not permanently denied
	 * through the permission slider, or proceeds when none are left to ask for.
	 */
	public final void requestPermissionsOrProceed(int requestFor, String[] permissions) {
		// A permission is kept only if it is not granted and its flag under permissionStatusKey is
		// false. So a permission recorded as permanently denied is never requested here. Example:
		// two of three permissions granted and the third flagged gives an empty list.
		List<String> listPermissionsNeeded = new ArrayList<String>();

		for (String permission: permissions) {
            if (ContextCompat.checkSelfPermission(self, permission) != PackageManager.PERMISSION_GRANTED) {
				if(!AppUtils.getPrefBoolean(self, K7Application.permissionStatusKey, permission)) {
					// We do not have this permission, request for it only if it has not been permanently denied previously
					listPermissionsNeeded.add(permission);
				}
			}
		}

        // With nothing to ask, only request code 112 navigates to the theft screen. Code 113
        // returns without opening anything.
        if (listPermissionsNeeded.size() == 0) {
			// Nothing left to request, proceed to the theft protection screen if that was requested
			if (requestFor == 112) {
				Intent theftIntent = new Intent(self, TheftProtectionActivity.class);
				self.startActivity(theftIntent);
			}
			return;
		}

		// Go ahead and request these permissions
		String permissionsNeeded[] = listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
		Intent intent = new Intent(this, PermissionSliderActivity.class);
		intent.putExtra("required_permissions", permissionsNeeded);

        // The slider activity shows a dialog for each permission to be requested
		startActivityForResult(intent, requestFor);
	}
	
	@Override
    public final void onBackPressed() {
		
		// Back sends the whole task to the background instead of finishing the dashboard, and
		// clears the application's attached flag.
		moveTaskToBack(true);
		K7Application app = (K7Application) getApplication();
		app.attached = false;
	    return;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
			// The slider's result intent carries each permission's outcome as an int extra keyed
			// by the permission name, read with -1 as default. Icons repaint and a location
			// request starts only if camera and the relevant location permission both came back
			// granted.
			case 111:
				// Verify whether the location and camera permissions were granted in the slider
				if (intent == null)
					return;
				// From Q onwards the background location grant is the one checked; before that,
				// coarse location.
				String relevantLocationPermission = AppUtils.isAtLeastQ() ?
						Manifest.permission.ACCESS_BACKGROUND_LOCATION :
						Manifest.permission.ACCESS_COARSE_LOCATION;
				int locationPermission = intent.getIntExtra(relevantLocationPermission, -1);

				if (intent.getIntExtra(Manifest.permission.CAMERA, -1) == PackageManager.PERMISSION_GRANTED
						&& locationPermission == PackageManager.PERMISSION_GRANTED) {
					if (antiTheftConfig != null && antiTheftConfig.isEnabled()) {
						if (permissionState == 0) {
							antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
						} else {
							antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_partially_enabled));
						}
					} else {
						antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
					}
					new LocationTracker(self, this).requestLocation();
				}
				break;
			// The theft screen opens whatever the slider returned, even a null intent or a
			// cancelled result.
			case 112:
				Intent theftIntent = new Intent(self, TheftProtectionActivity.class);
				self.startActivity(theftIntent);
				break;
			// A missing contacts grant only adds a toast; privacy settings open either way, unless
			// the intent is null.
			case 113:
				if (intent == null)
					return;
				int readContactsPermission = intent.getIntExtra(Manifest.permission.READ_CONTACTS, -1);

				if (readContactsPermission != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(self, getString(R.string.msg_grant_contacts_permission), Toast.LENGTH_LONG).show();
				}

				Intent intentPrivacy = new Intent(self, PrivacySettingsActivity.class);
				self.startActivity(intentPrivacy);

				break;
			default:
				break;
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 100:
				// Empty results skip everything. If the rationale is no longer offered, the denial
				// counts as permanent and shows a different toast. The privacy screen opens in
				// both cases.
				if (grantResults.length > 0) {
					if (!shouldShowRequestPermissionRationale(permissions[0])) {
						// The permission was denied with "never ask again"
						Toast.makeText(self,
								getString(R.string.msg_denied_permission),
								Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(self,
								getString(R.string.msg_grant_contacts_permission),
								Toast.LENGTH_LONG).show();
					}
					startActivity(new Intent(this, PrivacySettingsActivity.class));
				}
				break;

			case 101:
				Intent theftIntent = new Intent(self, TheftProtectionActivity.class);
				self.startActivity(theftIntent);
				break;

			case 102:
				// Uses the same repaint-and-locate rule as case 111, but reads the first and third
				// grant results instead of named extras.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					if (antiTheftConfig != null && antiTheftConfig.isEnabled()) {
						if (permissionState == 0) {
							antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
						} else {
							antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_partially_enabled));
						}
					} else {
						antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
					}
					new LocationTracker(self, this).requestLocation();
				}
				break;

			default:
				break;
		}
	}
	
	@Override
    public final void onResume() {
        super.onResume();

		// Check if app is already granted permission for battery optimization
		Context context = self;
		PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
		// The non-short-circuit & evaluates both checks; the result is true only with the overlay
		// permission and the battery exemption both held.
		boolean overlayVarified	= Settings.canDrawOverlays(context);
		boolean variableHere	= overlayVarified & powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
		batteryUnrestricted	= variableHere;

		// Run the app install service now if it is not running
		if(!AppUtils.isAppInstallServiceRunning(self)){
			Intent appInstallService = new Intent(self, AppInstallService.class);

			// Start as a foreground service from Oreo onwards
			if (AppUtils.isAtLeastOreo()) {
				ContextCompat.startForegroundService(self, appInstallService);
			} else {
				self.startService(appInstallService);
			}
		}

		// For a mobile-track account with tracking disabled, permissionState is forced to zero, so
		// the theft tile and anti-theft icon skip the permission path. Otherwise it is recounted
		// over optionalPermissions.
		if(isMobileTrackAccount == true){
			if(registrationStatus.isMobileTrackEnabled()== false){
				permissionState = 0;
			}else{
                permissionState = WorkScheduler.countGrantedPermissions(self, optionalPermissions);
			}
		}else{
            permissionState = WorkScheduler.countGrantedPermissions(self, optionalPermissions);
		}

		scannerReady = AppUtils.isAccessibilityServiceEnabled(self);

		// Clear threats from the database whose packages or files were removed elsewhere
		PackageManager packageManager = getPackageManager();
		if (packageManager != null) {
			// Read all installed apps at once instead of querying for every package
			List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
			List<String> installedPackageNames = new ArrayList<String>();

			for (PackageInfo info : packageInfoList) {
				String packageName = info.packageName;
				installedPackageNames.add(packageName);
			}

			// try-with-resources closes the helper; any failure while pruning is swallowed and
			// resume continues.
			try (SecurityDbHelper dbHelper = new SecurityDbHelper(self, 0)) {
				ArrayList<Threat> threats = dbHelper.getThreats();
				if (!threats.isEmpty()) {
					for (Threat threat : threats) {
						// fileType 1 entries are matched by metaData against installed package
						// names and removed when absent. fileType 8 entries are removed when
						// filePath no longer exists. Every other type is kept.
						if (threat.fileType == 1 && !installedPackageNames.contains(threat.metaData)) {
							// Delete the threat since corresponding package is deleted outside
							dbHelper.removeThreat(threat);
						} else if (threat.fileType == 8) { // If file is deleted outside
							File file = new File(threat.filePath);
							if (!file.exists()) {
								// File is deleted outside so remove it from threat database
								dbHelper.removeThreat(threat);
							}
						}
					}
				}
			} catch (Exception e) {
				e.toString();
			}
		}

        // Config values for all modules
		scheduledScanConfig	= ScheduledScanConfig.getInstance(self);
		webProtectionConfig	= WebProtectionConfig.load(this);
		antiTheftConfig	= AntiTheftConfig.load(this);
		privacyConfig = PrivacyConfig.load(this);

		// show or hide corresponding alert texts for each module
		refreshStatusTiles();
		
		// Enable or disable toggle switches for each module
		refreshShieldIcons();
		
		// adminPopup true means the device admin step was shown already or, for a disabled
		// mobile-track account, is skipped.
		boolean accessibilityPopupShown = AppUtils.getPrefBoolean(self, "SetupWizard", "AccessibilitySettingsShown");
		boolean adminPopup = false;
		
		if(isMobileTrackAccount == true){
			if(registrationStatus.isMobileTrackEnabled() == false){
				adminPopup = true;
			}else{
				adminPopup	= AppUtils.getPrefBoolean(self, "SetupWizard", "DeviceAdminShown");
			}
		}else{
			adminPopup	= AppUtils.getPrefBoolean(self, "SetupWizard", "DeviceAdminShown");
		}


	    boolean premiumActive = registrationStatus.isPremiumActivated();
	    // Non-premium users get no onboarding popups; the status and icon refreshes above have
	    // already run.
	    if (!premiumActive)  return;

		// Only one onboarding step runs per resume, in order: admin popup, accessibility settings,
		// battery dialog. The first two store a SetupWizard flag so each is shown once.
		if (!adminPopup) {
			// Ask for device admin activation through the alert popup
			startActivity(new Intent(getApplication(), K7AlertPopup.class));
			AppUtils.putPrefBoolean(self, "SetupWizard", "DeviceAdminShown", true);
		}else if(!accessibilityPopupShown && !scannerReady){
			// If accessibility settings is not already shown then take user to web protection settings activity
        	startActivity(new Intent(self, WebprotectionSettings.class));
        	AppUtils.putPrefBoolean(self, "SetupWizard", "AccessibilitySettingsShown", true);
		}else if(K7Application.started) { // Requesting users to exempt K7 from battery optimization

			String packageName = getPackageName();
			PowerManager pm = (PowerManager) self.getSystemService(POWER_SERVICE);
			boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);

			String title = getResources().getString(R.string.battery_optimization_disable);
			String message2 = getString(R.string.k7_security);
			String fullmessage = getResources().getString(R.string.battery_optimization_message, message2) + "\n\n"
					+ getResources().getString(R.string.battery_optimisation_setting_path);

			new AlertDialog.Builder(self)
					.setTitle(title)
					.setMessage(fullmessage)
					.setPositiveButton("OK",
							new BatteryOptimizationClickListener(this, isIgnoringBatteryOptimizations, packageName))
					.setNegativeButton(getResources().getString(R.string.cancel),
							new DismissClickListener(0))
					.show();

			K7Application.started = false;
		}
	}

	/**
	 * Picks one status message and an action for important_message_button; the first matching
	 * condition wins. The order is: not premium, anti-theft off, malware protection off,
	 * definitions missing or stale, unresolved threats, then web protection state.
	 */
	public final void refreshStatusTiles() {
		// Get the Update info and update time and state for Scan Now tile
		try {
			UpdateInfo updateInfo = UpdateInfo.load(this);
			TextView buttonView = (TextView) findViewById(R.id.important_message_button);

			// Non-premium: every refresh records a free trial start and stops here. Mobile-track
			// accounts are asked to enable the feature, others to activate.
			if(! registrationStatus.isPremiumActivated()){
		        setOptionalButton(buttonView); 
		        setStatusText(AppUtils.getResourceString(self, isMobileTrackAccount == true? R.string.enable_feature_text:R.string.activation_required_text));
				AnalyticsTracker.create(self).trackFreeTrialStart();
				return;
		    }
		    	
	    	// Update user license details for a premium user
	    	AnalyticsTracker.create(self).trackLicenseActivation(registrationStatus);
	    	// This branch and the next set the same listener and text. Together they cover a
	    	// normal account and an enabled mobile-track account with anti-theft off. A disabled
	    	// mobile-track account falls through to the malware check.
	    	if(antiTheftConfig.isEnabled() ==  false && isMobileTrackAccount ==  false){
	    		setButtonAction(buttonView, new DashboardClickListener(this, 0));
	    		String txt_item = AppUtils.getResourceString(self, R.string.new_tips_wait_for_tips_next_cycle_txt);
		        setStatusText(txt_item);
	    	}else if(isMobileTrackAccount == true && registrationStatus.isMobileTrackEnabled() && antiTheftConfig.isEnabled() == false){
	    		setButtonAction(buttonView, new DashboardClickListener(this, 0));
	    		String txt_item = AppUtils.getResourceString(self, R.string.new_tips_wait_for_tips_next_cycle_txt);
		        setStatusText(txt_item);
	    	}else if(scheduledScanConfig != null && scheduledScanConfig.isMalwareProtectionEnabled()== false){
	    		setActionButton(buttonView, new Intent(this, MalwareProtectionActivity.class));
	    		String txt_item = AppUtils.getResourceString(self, R.string.unprotected_malware_protection);
	        	setStatusText(txt_item);
	        }else{
	        	// Virus definitions older than a week count as expired
	        	if(updateInfo == null || updateInfo.getLastUpdated_On() == 0L || System.currentTimeMillis() - updateInfo.getLastUpdated_On() > 7*24*60*60*1000){
	        		setActionButton(buttonView, new Intent(this, MalwareUpdateActivity.class));
	        		String txt_item = AppUtils.getResourceString(self, R.string.expired_virus_definitions_txt);
	            	setStatusText(txt_item);		
	        	}else { 
	        		// Get the list of identified threats that are not resolved till now
	        		SecurityDbHelper dbHelper = new SecurityDbHelper(this, 0);
	        		ArrayList<Threat> threats = dbHelper.getThreats();
	        		dbHelper.close();

	            	if (threats.size() > 0) {
	            		setActionButton(buttonView, new Intent(this, ThreatListActivity.class));
	            		String txt_item = AppUtils.getResourceString(self, R.string.threats_detected);
		            	setStatusText(txt_item);
	            	} else if(webProtectionConfig.isEnabled() == true && scannerReady){
			    		if((permissionState != 0)){
			    			setFixButton(buttonView);
			    			String txt_item = AppUtils.getResourceString(self, R.string.new_tips_paid_web_enabled_txt);
			    	        setStatusText(txt_item);
			    		}else{
			    			setDisabledButton(buttonView); 
							setStatusText("");
			    		}
		        	} else {
	        			setActionButton(buttonView, new Intent(this, WebProtectionActivity.class));
	            		String txt_item = AppUtils.getResourceString(self, R.string.web_threat_protection_off_txt);
	                	setStatusText(txt_item);
	            	}
	        	}
	        }
		} catch (OutOfMemoryError ome) {
			ome.toString();
		} catch (StackOverflowError soe) {
			soe.toString();
		} catch (JsonParseException jsonParse) {
			jsonParse.toString();
		} 
	}
    
	// Enable or disable toggle switches for each module
    public final void refreshShieldIcons() {

		// For malware protection
		if (scheduledScanConfig != null && scheduledScanConfig.isMalwareProtectionEnabled()) {
			malwareIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
		} else {
			malwareIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
		}

    	// for anti Theft
		if (antiTheftConfig != null && antiTheftConfig.isEnabled() && antiTheftConfig.isAdminRights()) {
			if (permissionState == 0) {
				antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
				// On Android 12 and later, show partial protection while battery or overlay restrictions apply
				if (Build.VERSION.SDK_INT >= 31 && !batteryUnrestricted)
					antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_partially_enabled));

			} else {
				antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_partially_enabled));
			}
		} else {
			antiTheftIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
		}

    	// for web protection
		if(webProtectionConfig != null && webProtectionConfig.isEnabled() == true){
			if(scannerReady){
				// Initialize the URL scanner once if it has not been loaded yet
				if(!BaseActivity.urlScannerLoaded){
					BaseActivity.urlScannerLoaded = true;
					NativeScanner.K7UrlScn_initialize();
					NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(self));
				}
				
				webProtectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
			}else{
				webProtectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
			}
    	}else{
    		webProtectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
    	}
		// for Privacy advisor
		if (privacyConfig != null && privacyConfig.isEnabled()) {
			if (WorkScheduler.countGrantedPermissions(self, requiredPermissions) == 0 && WorkScheduler.isDefaultDialer(self)){
				privacyIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_enabled));
			}else{
				privacyIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_partially_enabled));
			}
		}else{
			privacyIcon.setImageDrawable(getResources().getDrawable(R.drawable.config_disabled));
		}
    }
    
    // Disabled button for set subscription
    public final void setDisabledButton(TextView view) {
		// Marks the view not clickable but leaves any earlier listener attached.
		if (view != null) {
			view.setText(R.string.set_subscription);
			view.setBackgroundColor(getResources().getColor(R.color.item_disabled));
			view.setClickable(false);
		}
	}
    
    public final void setOptionalButton(TextView view) {
		// No setClickable call is needed: setOnClickListener makes the view clickable again after
		// setDisabledButton.
		if (view != null) {
			view.setText(R.string.fix);
			view.setBackgroundColor(getResources().getColor(R.color.item_alert));
			view.setOnClickListener(new DashboardClickListener(this, 1));
		}
	}
    
	public final void setFixButton(TextView view) {
		if (view != null) {
			view.setText(R.string.fix);
			view.setBackgroundColor(getResources().getColor(R.color.item_alert));
			view.setClickable(true);
			view.setOnClickListener(new DashboardClickListener(this, 2));
		}
	}

	// to set some custom actions
	public final void setActionButton(TextView view, Intent intent) {
		if (view != null) {
			view.setText(R.string.fix);
			view.setBackgroundColor(getResources().getColor(R.color.item_alert));
			view.setClickable(true);
			// The fix button starts the given intent through DialogActionClickListener.
			view.setOnClickListener(new DialogActionClickListener(this, intent, 0));
		}
	}
	
	public void onMalwareProtectionClicked(View view){
		AnalyticsTracker.create(self).trackEvent("Malware Protection Clicked", "Category Viewed", "Category Name");
		Intent malwareIntent = new Intent(self, MalwareProtectionActivity.class);
		self.startActivity(malwareIntent);	
    }
	
	public void onScanNowClicked(View view){
		Intent scanIntent = new Intent(self, ScanNowActivity.class);
		scanIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    self.startActivity(scanIntent);	
    }
	
	/**
	 * Theft protection is set up once this device is registered with the tracker and a PIN is
	 * stored.
	 */
	public final boolean isTheftProtectionSetUp() {
		return antiTheftConfig.isRegistered() && antiTheftConfig.hasValidPIN();
	}

	public void onTheftProtectionClicked(View view){
		AnalyticsTracker.create(self).trackEvent("K7 Tracker Clicked", "Category Viewed", "Category Name");
		if(registrationStatus.isPremiumActivated()){
			// A zero permissionState, including the forced zero of a disabled mobile-track
			// account, opens the theft screen at once. Otherwise request code 112 opens it after
			// the slider returns, or right away when nothing is left to request.
			if (permissionState == 0) {
				// We have required permissions so just launch the Theft Protection activity
				Intent theftIntent = new Intent(self, TheftProtectionActivity.class);
				self.startActivity(theftIntent);
			} else {
				// We do not have required permissions so request for those permissions if needed or launch the permission slider
				requestPermissionsOrProceed(112, optionalPermissions);
			}
		} else {
    		Toast.makeText(self, AppUtils.getResourceString(self, R.string.antitheft_txt), Toast.LENGTH_SHORT).show();
    		AppUtils.launchSetupOrRegistration(self, "K7 Tracker");
    	}
    }
	
	public void onWebProtectionClicked(View view){
		AnalyticsTracker.create(self).trackEvent("Web Protection Clicked", "Category Viewed", "Category Name");
		try{
			if(registrationStatus.isPremiumActivated()) {
				// When the accessibility service is off, the native scanner is loaded before the
				// user is sent to the settings screen that enables it. An already initialized
				// scanner is unloaded and finished first, then loaded again from the definitions
				// directory.
				if (!scannerReady) {
					// Reload the URL scanner if it was already started, otherwise start it
					if(BaseActivity.urlScannerLoaded){
						NativeScanner.K7UrlScn_unload_dats();
						NativeScanner.K7UrlScn_finish();
						NativeScanner.K7UrlScn_initialize();
						NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(self));
	        		
					}else {
						BaseActivity.urlScannerLoaded = true;
						NativeScanner.K7UrlScn_initialize();
						NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(self));
					}
				
					// Go to web protection settings to enable accessibility service activity
					Intent webProtectionSettingsIntent = new Intent(self, WebprotectionSettings.class);
					self.startActivity(webProtectionSettingsIntent);
				} else {
					// Otherwise just go to web protection activity showing blocked urls
					Intent webProtectionIntent = new Intent(self, WebProtectionActivity.class);
					self.startActivity(webProtectionIntent);	
				}
       	 	} else {
				AppUtils.launchSetupOrRegistration(self,"Dashboard Screen");
	    	}
		}catch (InflateException e){
			e.toString();
		}catch(IllegalStateException e){
			e.toString();
		}

	}
	
	public void onCallSMSBlockingClicked(View view) {
		// A zero count opens privacy settings directly. Otherwise request code 113 goes through
		// the slider, and onActivityResult opens the screen afterwards.
		AnalyticsTracker.create(self).trackEvent("Call Blocking Clicked", "Category Viewed", "Category Name");

		// If any of the required permissions are not granted, check and request those
		if (WorkScheduler.countGrantedPermissions(self, requiredPermissions) == 0)
			startActivity(new Intent(this, PrivacySettingsActivity.class));
		else
			requestPermissionsOrProceed(113, requiredPermissions);
	}

    public void onBackupRestoreClicked(View view) {
        Toast.makeText(self, AppUtils.getResourceString(self,
                R.string.backup_restore),
                Toast.LENGTH_SHORT).show();
        startActivity(new Intent(self, BackupRestoreActivity.class));
    }


	public final void setButtonAction(TextView view, DashboardClickListener clickListener) {
		if (view != null) {
			view.setText(R.string.fix);
			view.setBackgroundColor(getResources().getColor(R.color.item_alert));
			view.setClickable(true);
			view.setOnClickListener(clickListener);
		}
	}
 
    public final void setStatusText(String statusMsg) {
        if (statusText == null)
            return;
        statusText.setText(statusMsg);
        // An empty message hides the status icon; any other text shows it.
        if(!statusMsg.equals("")){
            statusIcon.setVisibility(View.VISIBLE);
        }else{
            statusIcon.setVisibility(View.GONE);
        }
    }
	
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // Detaches drawable callbacks and removes children across the dashboard tree so the
        // drawables no longer reference the destroyed views, then requests a garbage collection.
        View main = findViewById(R.id.dashboard_layout);
        unbindViews(main);
        
        System.gc();
    }
    
    // Unbind the views of the dashboard from their drawables
    public static void unbindViews(View view) {
        // Recurses depth-first: each background drops its callback, and a group removes its
        // children only after all of them have been unbound.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
}
