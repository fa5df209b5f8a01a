/*
 * Collects the runtime permissions the app still lacks and routes the user onward from the
 * get-started screen. The constructor picks location permissions by OS level, and onCreate merges
 * them into pendingPermissions and trims some depending on the registered build id.
 * onGetStartedClicked first requires the accessibility service. It then either opens the setup
 * wizard when everything is granted, or hands the missing permissions to PermissionSliderActivity
 * with request code 112. onActivityResult handles that code: it may request a location fix, then
 * launches setup or registration and closes this screen.
 */
package com.velratro.android.security;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.service.LocationTracker;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.web_protection.WebprotectionSettings;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.AppUtils;
import app.common.MultiDispatcher;
import app.common.WorkScheduler;
import app.insets.WindowInsetsListener;
import app.ui.ScreenInsetsListener;

public class GetStartedActivity extends AppCompatActivity {
    /** Read by ScreenInsetsListener for this screen's kind. */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Passed to launchSetupOrRegistration to identify the caller.
     */
    public final String logTag = "GetStartedActivity";
    /**
     * Set to this in onCreate and used as the Context by every later method.
     */
    public GetStartedActivity activity;

    /**
     * Starts with five entries; onCreate appends the location permissions and may remove some, so
     * the list is mutable on purpose.
     */
    public final ArrayList<String> pendingPermissions = new ArrayList<>(Arrays.asList(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    ));

    /**
     * Final, so it is assigned exactly once, in the constructor.
     */
    public final String[] locationPermissions;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must match the request code passed to startActivityForResult in onGetStartedClicked.
            case 112:
                // With no result data, nothing happens and this screen stays open.
                if (data == null)
                    return;
                // Reads the coarse location grant stored in the result intent under that
                // permission's name, treating an absent value as denied.
                int permStatus = data.getIntExtra(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);
                if (permStatus == PackageManager.PERMISSION_GRANTED) {
                    new LocationTracker(activity, this).requestLocation();
                }

                // Runs whether or not location was granted, and this screen then closes.
                AppUtils.launchSetupOrRegistration(activity, logTag);
                finish();
                break;
        }
    }

    public GetStartedActivity() {
        // Example: on Q or later both coarse and background location are listed, so
        // pendingPermissions grows from five to seven entries in onCreate; below Q only coarse is
        // added, giving six.
        locationPermissions = AppUtils.isAtLeastQ()
                ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        View scrollView;
        View ll_get_started_footer;
        scrollView = findViewById(R.id.scroll_view_whats_new);
        ll_get_started_footer = findViewById(R.id.ll_get_started_footer);

        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new WindowInsetsListener(29));
        ViewCompat.setOnApplyWindowInsetsListener(ll_get_started_footer, new MultiDispatcher(0));

        if (AppUtils.isAtLeastVanillaIceCream()) {
            windowInsetsControllerCompat.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.light_window_dark_status_icons));
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 1));
            getWindow().getDecorView().requestApplyInsets();
        } else {
            windowInsetsControllerCompat.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.light_status_bar));
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
            getWindow().setStatusBarColor(getColor(R.color.status_bar_default_color));
        }

        activity = this;
        // The field is initialised per instance, so a recreated activity starts from the five base
        // entries again and no duplicates build up.
        pendingPermissions.addAll(Arrays.asList(locationPermissions));

        // When true, camera, both location entries and phone state are dropped, leaving
        // notifications, storage read and contacts; removing background location below Q changes
        // nothing because it was never added.
        if (RegistrationStatus.load(activity).getK7BuildId().equals(getResources().getString(R.string.buildID)) || !K7Application.buildCheckEnabled) {
            pendingPermissions.remove(Manifest.permission.CAMERA);
            pendingPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            pendingPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
            pendingPermissions.remove(Manifest.permission.READ_PHONE_STATE);
        }

        // Copies the campaign id from the registration status into shared preferences.
        AppUtils.putPrefString(activity, "AFFILIATE_KEY", "KEY", RegistrationStatus.load(activity).getCampaignId());
    }

    public void onGetStartedClicked(View view) {
        // Without the accessibility service the user goes to web protection settings, and this
        // screen stays so the button can be pressed again.
        if (!AppUtils.isAccessibilityServiceEnabled(activity)) {
            startActivity(new Intent(activity, WebprotectionSettings.class));
            return;
        }

        // Only permissions not yet granted are kept; an empty list means nothing is left to ask
        // for.
        var permissionsList = new ArrayList<String>();
        for (String permission : pendingPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.size() == 0) {
            // The wizard flag is stored and background work is scheduled before the wizard starts
            // and this screen finishes.
            AppUtils.putPrefBoolean(activity, "SetupWizard", "SetupWizardShown", true);
            WorkScheduler.scheduleBackgroundWork(activity);
            startActivity(new Intent(activity, SetupWizardActivity.class));
            finish();
            return;
        }

        var permissionsArray = permissionsList.toArray(new String[permissionsList.size()]);
        var intent = new Intent(this, PermissionSliderActivity.class);
        intent.putExtra("required_permissions", permissionsArray);
        // The result comes back to onActivityResult under code 112.
        startActivityForResult(intent, 112);
    }
}
