/*
 * Settings screen for theft-protection options. onCreate loads the shared AntiTheftConfig, binds
 * the toggles and the lock-screen message field, and attaches numbered CheckedChangeListener
 * instances. It also uses the granted permissions and the GPS state to decide how the location
 * toggle and the intruder-capture section appear. onResume copies config values into the views and
 * onPause writes them back and saves, so between those two calls the views hold the working copy.
 * Permission outcomes arrive through onRequestPermissionsResult and onActivityResult, which update
 * the two permission flags, start a LocationTracker when location is granted, and otherwise switch
 * the location option off.
 */
package com.velratro.android.security.antitheft;

import app.ui.DialogButtonType;
import app.ui.DismissClickListener;
import app.ui.MessageDialog;

import app.ui.actions.ClickActionListener;
import app.ui.actions.RetryPermissionListener;

import com.velratro.android.security.base.BaseActivity;

import androidx.core.content.ContextCompat;

import components.CheckedChangeListener;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velratro.android.security.R;
import com.velratro.android.security.service.LocationTracker;

import app.common.AppUtils;

public class TheftProtectionMoreSettingsActivity extends BaseActivity {

    /**
     * Set to this in onCreate and passed to the config, tracker and dialog calls;
     * showOverlayPermissionDialog reads it through the instance it receives.
     */
    public TheftProtectionMoreSettingsActivity activity;
    public AntiTheftConfig antiTheftConfig = null;
    public ToggleButton lockOnRestartToggle;
    public ToggleButton wipeOnWrongPinToggle;
    public ToggleButton lockOnSimChangeToggle;
    public ToggleButton locationServiceToggle;
    public ToggleButton smsCommandsToggle;
    public EditText lockScreenMsgInput;
    public ToggleButton pinPromptToggle;
    public LocationManager locationManager;
    public final String[] COARSE_LOC_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};
    public final String[] LOC_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    /**
     * Checked before trusted-number entry opens; the rationale check and the result handler also
     * accept a second entry if the array ever holds one.
     */
    public final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    /**
     * Permission flags set in onCreate and updated by the result callbacks; below Q, background
     * location counts as granted whenever coarse location is.
     */
    public boolean hasLocationPermission = false;
    public boolean hasBackgroundLocationPermission = false;
    /**
     * Second reference to this, also set in onCreate and passed as the second LocationTracker
     * argument.
     */
    public TheftProtectionMoreSettingsActivity activityAlias;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theft_protection_more_settings);
        activity = this;
        activityAlias = this;
        findViewById(android.R.id.content);
        // Loaded before the views are bound, because the location toggle's initial state below
        // reads it.
        antiTheftConfig = AntiTheftConfig.load(activity);

        pinPromptToggle = findViewById(R.id.toggle_enable_pin_prompt);
        lockScreenMsgInput = findViewById(R.id.input_lock_screen_msg);
        lockOnRestartToggle = findViewById(R.id.toggle_lock_on_restart);
        wipeOnWrongPinToggle = findViewById(R.id.toggle_wipe_on_wrong_pin);
        lockOnSimChangeToggle = findViewById(R.id.toggle_lock_on_sim_change);
        smsCommandsToggle = findViewById(R.id.toggle_enable_sms_commands);
        locationServiceToggle = findViewById(R.id.toggle_enable_location_sms);

        // Each listener gets this activity and a distinct integer from 0 to 4; the SMS, SIM,
        // restart and location toggles are null-checked before use.
        if(smsCommandsToggle != null) {
            smsCommandsToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        }

        pinPromptToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        //get permission state
        hasLocationPermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // Background location is checked only after coarse location is granted; before Q there is
        // no separate background permission, so it is treated as granted.
        if(hasLocationPermission) {
            if(AppUtils.isAtLeastQ()) {
                hasBackgroundLocationPermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
            }
            else {
                hasBackgroundLocationPermission = true;
            }
        }

        locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the location toggle is forced off. With GPS on and coarse location granted
        // it shows the saved setting. With GPS on but no permission it keeps its layout default.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(locationServiceToggle != null) {
                locationServiceToggle.setChecked(false);
            }
        }
        else if(locationServiceToggle != null && hasLocationPermission) {
            locationServiceToggle.setChecked(antiTheftConfig.isLocationServiceEnable());
        }

        // These listeners are attached after the location toggle's initial setChecked, so that
        // first state does not reach listener 4; later setChecked calls in onResume do reach the
        // listeners when the state changes.
        if(lockOnSimChangeToggle != null) {
            lockOnSimChangeToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
        }

        if(lockOnRestartToggle != null) {
            lockOnRestartToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        }

        if(locationServiceToggle != null) {
            locationServiceToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 4));
        }

        // Below Q the intruder section depends on coarse location and camera; from Q on,
        // background location takes coarse location's place in the list.
        String[] REQUEST_PREF_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
        String[] REQUEST_PREF_PERMISSIONS_Q_PLUS = {Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA};

        if(AppUtils.isAtLeastQ()) {
            REQUEST_PREF_PERMISSIONS = REQUEST_PREF_PERMISSIONS_Q_PLUS;
        }

        LinearLayout catchIntruderHeader = (LinearLayout) findViewById(R.id.catch_obj_header_layout);
        LinearLayout catchIntruderDisplay = (LinearLayout) findViewById(R.id.catch_obj_layout);
        ImageView arrow_image = (ImageView) findViewById(R.id.regerse_arrow_img);

        // AppUtils.hasAnyPrefFlagSet decides from the chosen list whether the intruder header and
        // the arrow image show; both follow the same result.
        boolean hasPermission = AppUtils.hasAnyPrefFlagSet(activity, REQUEST_PREF_PERMISSIONS);

        if(!hasPermission) {
            catchIntruderHeader.setVisibility(View.GONE);
        }
        else {
            catchIntruderHeader.setVisibility(View.VISIBLE);
        }

        if(hasPermission) {
            arrow_image.setVisibility(View.VISIBLE);
        }
        else {
            arrow_image.setVisibility(View.GONE);
        }
    }

    /**
     * Opens AddTrustedNumbersActivity only when every contact permission is granted. Otherwise it
     * either shows a rationale dialog whose positive button uses RetryPermissionListener, or
     * requests the permissions with code 102, which onRequestPermissionsResult handles.
     */
    public void onAddTrustedNumberClicked(View v) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // check passes; one denial makes it -1.
        int permissionCheck = 0;

        for (String permission: CONTACT_PERMISSIONS) {
            permissionCheck += ContextCompat.checkSelfPermission(activity, permission);
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The second rationale check runs only when the array has more than one entry, so a
            // one-element array is never indexed past its end.
            if (shouldShowRequestPermissionRationale(CONTACT_PERMISSIONS[0]) || (CONTACT_PERMISSIONS.length > 1 && shouldShowRequestPermissionRationale(CONTACT_PERMISSIONS[1]))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.permission_required));
                builder.setMessage(getResources().getString(R.string.contact_permission_rationale));
                builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new RetryPermissionListener(this, 1));
                builder.setNegativeButton("Cancel", new DismissClickListener(5));
                builder.show();
            } else {
                requestPermissions(CONTACT_PERMISSIONS, 102);
            }

            // Returns in both branches; navigation then comes from the dialog or from the
            // permission result.
            return;
        }

        startActivity(new Intent(activity, AddTrustedNumbersActivity.class));
    }

    /**
     * Opens the URL from the website_url string resource in whichever app handles ACTION_VIEW.
     */
    public void onGoToWebsiteClicked(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(AppUtils.getResourceString(activity, R.string.website_url)));
        startActivity(i);
    }

    /**
     * Shows the SMS commands title and the delete_sms_commands_warning text with a single OK
     * button that has no listener.
     */
    public void onViewCommandClicked(View v) {
        MessageDialog md = MessageDialog.create(activity);
        md.setTitle(AppUtils.getResourceString(activity, R.string.view_sms_commands));
        md.setMessage(AppUtils.getResourceString(activity, R.string.delete_sms_commands_warning));
        md.setPositiveButton(AppUtils.getResourceString(activity, R.string.ok), null);
        md.show();
    }

    /**
     * Refreshes every view from the config each time the screen returns, so the stored values
     * replace whatever the views held before.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if(antiTheftConfig != null) {
            if(lockScreenMsgInput != null) {
                lockScreenMsgInput.setText(antiTheftConfig.getLockScreenMsg());
            }

            if(lockOnRestartToggle != null) {
                lockOnRestartToggle.setChecked(antiTheftConfig.shouldLockOnRestart());
            }

            if(wipeOnWrongPinToggle != null) {
                wipeOnWrongPinToggle.setChecked(antiTheftConfig.shouldWipeDeviceOnRepeatedWrongPIN());
            }

            if(lockOnSimChangeToggle != null) {
                lockOnSimChangeToggle.setChecked(antiTheftConfig.shouldLockOnSIMChange());
            }

            if(smsCommandsToggle != null) {
                smsCommandsToggle.setChecked(antiTheftConfig.isSMSCommandsEnabled());
            }

            if(pinPromptToggle != null) {
                // getPin must not return null here; a stored PIN equal to the literal "$$$$" keeps
                // the prompt off whatever shouldAskForPIN says.
                if(antiTheftConfig.getPin().equals("$$$$")) {
                    pinPromptToggle.setChecked(false);
                }
                else {
                    pinPromptToggle.setChecked(antiTheftConfig.shouldAskForPIN());
                }
            }

            // Unlike onCreate, this sets the location toggle on every resume: it is checked only
            // when GPS is on, the saved setting is enabled and coarse location is granted.
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if(locationServiceToggle != null) {
                    locationServiceToggle.setChecked(false);
                }
            }
            else if(locationServiceToggle != null) {
                locationServiceToggle.setChecked((antiTheftConfig.isLocationServiceEnable() && hasLocationPermission));
            }

        }
        // Runs even when the config is null, passing the string resources for the accessibility
        // prompt.
        checkAccessibilityService(R.string.accessibility_required, R.string.enable_accessibility);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Views are written back only when the config exists and protection is enabled; otherwise
        // nothing is saved. The location setting is not written here, only by the permission
        // handlers.
        if(antiTheftConfig != null && antiTheftConfig.isEnabled()) {
            if(lockScreenMsgInput != null) {
                // A null Editable is stored as an empty message.
                antiTheftConfig.setLockScreenMsg(lockScreenMsgInput.getText() == null ? "" : lockScreenMsgInput.getText().toString());
            }

            if(lockOnRestartToggle != null) {
                antiTheftConfig.setLockOnRestart(lockOnRestartToggle.isChecked());
            }

            if(wipeOnWrongPinToggle != null) {
                antiTheftConfig.setWipeOnRepeatedWrongPIN(wipeOnWrongPinToggle.isChecked());
            }

            if(smsCommandsToggle != null) {
                antiTheftConfig.setSMSCommandsStatus(smsCommandsToggle.isChecked());
            }

            if(lockOnSimChangeToggle != null) {
                antiTheftConfig.setLockOnSIMChange(lockOnSimChangeToggle.isChecked());
            }

            if(pinPromptToggle != null) {
                antiTheftConfig.setPINPromptStatus(pinPromptToggle.isChecked());
            }
            // One save after all the setters, so the stored config is written once per pause.
            antiTheftConfig.save(activity);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Walks the results in order. A granted coarse or fine location sets
            // hasLocationPermission, and a denied one stops the loop. From Q, a granted background
            // permission sets both flags; before Q, any other permission seen after location was
            // granted sets the background flag. Example: on Q with coarse granted and background
            // denied, only hasLocationPermission becomes true.
            for (int i=0; i<permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //no coarse permission
                        break;
                    }
                    hasLocationPermission = true;
                }
                else if(AppUtils.isAtLeastQ()) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            hasBackgroundLocationPermission = true;
                            hasLocationPermission = true;
                        }
                    }
                }
                else if(hasLocationPermission) {
                    hasBackgroundLocationPermission = true;
                }
            }

            // With location granted, a LocationTracker built from both activity references is
            // asked for a location.
            if(hasLocationPermission) {
                LocationTracker locTrack = new LocationTracker(activity, activityAlias);
                locTrack.requestLocation();
            }
            // Without permission, or with GPS off, both the toggle and the config flag turn off;
            // the config is not saved here, so the change lasts only until the next save.
            if (!hasLocationPermission || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationServiceToggle.setChecked(false);
                antiTheftConfig.setLocationServiceEnable(false);
            }
        }
        else if(requestCode == 102) {
            // An empty result array does nothing. Otherwise the first result must be granted, and
            // the second too if present; a one-element array passes on its first entry alone.
            if(grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    startActivity(new Intent(activity, AddTrustedNumbersActivity.class));
                }
                else {
                    Toast.makeText(activity, "Please grant permission to use this security feature!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 103) {
                LocationTracker locTrack = new LocationTracker(activity, this);
                locTrack.requestLocation();
        }
        else if(requestCode == 112) {
            if (data == null) {
                return;
            }

            // The permission name is the extra key; a missing extra yields -1, which is not
            // PERMISSION_GRANTED, so the flag turns false.
            hasLocationPermission = (data.getIntExtra(Manifest.permission.ACCESS_COARSE_LOCATION, -1) == PackageManager.PERMISSION_GRANTED);
            if (hasLocationPermission) {
                LocationTracker locTrack = new LocationTracker(activity, activityAlias);
                locTrack.requestLocation();
            }
            // Same rule as in onRequestPermissionsResult: the location option stays on only when
            // permission and GPS are both present.
            if ((hasLocationPermission && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                //good to go
            }
            else {
                locationServiceToggle.setChecked(false);
                antiTheftConfig.setLocationServiceEnable(false);
            }
        }
    }

    /**
     * Static helper that takes the activity explicitly. It shows a dialog only when settings are
     * being enabled, the release is Q or later and overlay drawing is not yet allowed. The
     * positive button hands the activity to ClickActionListener with 2; cancel has no listener.
     */
    public static void showOverlayPermissionDialog(TheftProtectionMoreSettingsActivity pThis, final boolean pEnableSettings) {
        if (pEnableSettings && AppUtils.isAtLeastQ() && !Settings.canDrawOverlays(pThis.activity)) {
            MessageDialog md = MessageDialog.create(pThis.activity);
            md.setTitle(AppUtils.getResourceString(pThis.activity, R.string.permission_required_title));
            md.setMessage(AppUtils.getResourceString(pThis.activity, R.string.overlay_permission_dialog_message_path_2));
            md.setButton(DialogButtonType.TYPE_NEGATIVE, AppUtils.getResourceString(pThis.activity, R.string.cancel), null);
            md.setPositiveButton(AppUtils.getResourceString(pThis.activity, R.string.settings_button), new ClickActionListener(2, pThis));
            md.show();
        }
    }

    /**
     * Opens the system app-details settings page for this package through a package: URI.
     */
    public void onGoSettingsClicked(View v) {
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(uri);
        startActivity(i);
    }
}
