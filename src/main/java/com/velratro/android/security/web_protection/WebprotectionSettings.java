/*
 * Drives the first-run flow for web protection. Once the accessibility service is enabled, it
 * checks runtime permissions and either opens the permission slider for the missing ones, or marks
 * the setup wizard as shown, schedules background work and moves on to SetupWizardActivity. The
 * permission list starts from a fixed set, gains the location permissions in onCreate, and loses
 * several entries for one build id or when the build check is off. The screen also sets up window
 * insets and system bar appearance by API level, and it ignores the back key.
 */
package com.velratro.android.security.web_protection;

import app.insets.WindowInsetsListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.common.AppUtils;
import app.common.WorkScheduler;
import app.ui.ScreenInsetsListener;
import app.ui.actions.ClickActionListener;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WebprotectionSettings  extends AppCompatActivity {
    public static final int DEFAULT_FLAG;
    /**
     * Refreshed on every onResume from the accessibility service state.
     */
    public boolean isRegistered;
    /**
     * Mutable because onCreate appends optionalPermissions to it and removes entries from it.
     */
    public final ArrayList requiredPermissions;
    public final String[] optionalPermissions;
    public final String logTag;
    public WebprotectionSettings self = null;
    /**
     * Read from the SetupWizard preferences on every onResume.
     */
    public boolean setupWizardShown;

    public WebprotectionSettings()
    {
        // Background location is added only when AppUtils.isAtLeastQ() is true.
        optionalPermissions =  AppUtils.isAtLeastQ() ? new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION" } : new String[] { "android.permission.ACCESS_COARSE_LOCATION" };
        requiredPermissions =   new ArrayList(Arrays.asList( new String[] {"android.permission.POST_NOTIFICATIONS","android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE","android.permission.READ_CONTACTS"}));
        logTag =   WebprotectionSettings.class.getSimpleName();
    }

    /**
     * Relies on self, which onCreate sets, so it must not run before onCreate.
     */
    public final void requestPermissionsOrContinue()
    {
        ArrayList<String> notGrantedPermissions = new ArrayList();
        ArrayList requiredPermissions =  this.requiredPermissions;
        for (int i = 0; i < requiredPermissions.size(); i++) {
            String permission = (String)requiredPermissions.get(i);
            // Any nonzero result from checkSelfPermission counts as not granted.
            if (ContextCompat.checkSelfPermission(this.self, permission) != 0) {
                notGrantedPermissions.add(permission);
            }
        }
        // With nothing missing, the wizard flag is written before SetupWizardActivity starts, so a
        // later onResume finishes instead of asking again.
        if (notGrantedPermissions.size() == 0)
        {
            AppUtils.putPrefBoolean(this.self, "SetupWizard", "SetupWizardShown", true);
            WorkScheduler.scheduleBackgroundWork(this.self);
            startActivity(new Intent(this.self, SetupWizardActivity.class));
            finish();
        }
        else
        {
            String[] permissions = (String[])notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]);
            Intent intent = new Intent(this, PermissionSliderActivity.class);
            intent.putExtra("required_permissions", permissions);
            // Request code 112 goes with this launch, but onActivityResult checks only the result
            // code.
            startActivityForResult(intent, 112);

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 leads to setup or registration whatever the request code was.
        if (resultCode == 200) {
            AppUtils.launchSetupOrRegistration(this.self, this.logTag);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(2131493075);


        Window window = getWindow();
        View keyboardController = window.getDecorView();
        // One compat controller on every API level; it picks its implementation itself
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat insetsControllerCompat;
        if (sdkInt >= 35) {
            insetsControllerCompat = new WindowInsetsControllerCompat(window, keyboardController);
        } else if (sdkInt >= 30) {
            insetsControllerCompat = new WindowInsetsControllerCompat(window, keyboardController);
        } else if (sdkInt >= 26) {
            insetsControllerCompat = new WindowInsetsControllerCompat(window, keyboardController);
        } else {
            insetsControllerCompat = new WindowInsetsControllerCompat(window, keyboardController);
        }
        View root = findViewById(2131297178);

        ViewCompat.setOnApplyWindowInsetsListener(root, new WindowInsetsListener(29));
        if (AppUtils.isAtLeastVanillaIceCream()) {
            insetsControllerCompat.setAppearanceLightStatusBars(this.getResources().getBoolean(2131034122));
            insetsControllerCompat.setAppearanceLightNavigationBars(false);
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 3));
            getWindow().getDecorView().requestApplyInsets();
        }else {
                insetsControllerCompat.setAppearanceLightStatusBars(this.getResources().getBoolean(2131034123));
                insetsControllerCompat.setAppearanceLightNavigationBars(false);
                window.setStatusBarColor(this.getColor(2131100442));
            }


        this.self = this;
        TextView titleView = findViewById(2131297193);

        ImageButton settingsButton = (ImageButton) findViewById(2131296698);
        if (settingsButton != null) {
            settingsButton.setVisibility(View.INVISIBLE);
        }
        settingsButton = (ImageButton) findViewById(2131296807);
        if (settingsButton != null) {
            settingsButton.setVisibility(View.INVISIBLE);
        }
        // Example: below Q with a matching build id, the five fixed permissions plus coarse
        // location become, after the removals, POST_NOTIFICATIONS, READ_EXTERNAL_STORAGE and
        // READ_CONTACTS.
        Collections.addAll(this.requiredPermissions, this.optionalPermissions);
        // The stored build id is compared with a string resource; a match, or a disabled build
        // check, drops the camera, location and phone state permissions.
        if((RegistrationStatus.load(this.self).getK7BuildId().equals(getResources().getString(2131886269)) == true || K7Application.buildCheckEnabled == false))
        {
            this.requiredPermissions.remove("android.permission.CAMERA");
            this.requiredPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            this.requiredPermissions.remove("android.permission.ACCESS_COARSE_LOCATION");
            this.requiredPermissions.remove("android.permission.READ_PHONE_STATE");

        }
        AppUtils.getPrefString(this.self,"AFFILIATE_KEY","KEY");

        Button accept = findViewById(2131296433);
        accept.setOnClickListener(new ClickActionListener(7,this));

    }

    /**
     * Before the wizard has run, rejecting still goes through the permission flow; afterwards it
     * opens the dashboard without finishing this screen.
     */
    public void onRejectClicked(View view)
    {
        if (!this.setupWizardShown) {
            requestPermissionsOrContinue();
        }else
        {
            Context context = this.self;
            context.startActivity(new Intent(context, DashboardActivity.class));
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        isRegistered = AppUtils.isAccessibilityServiceEnabled(this.self);
        setupWizardShown = getSharedPreferences("SetupWizard", 0).getBoolean("SetupWizardShown", false);
        // Until the accessibility service is enabled, the screen stays open and checks again on
        // the next resume.
        if (!this.isRegistered)
        {
            return;
        }
        if (!this.setupWizardShown) {
            requestPermissionsOrContinue();
        } else {
            finish();
        }
    }
    /**
     * Because super is not called, the back key leaves this screen open.
     */
    @Override
    public final void onBackPressed() {

    }
    static {
        DEFAULT_FLAG = 0;
    }
}
