package com.velratro.android.security;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.android.security.BackupRestore.BackupRestoreActivity;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.settings.MalwareProtectionActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.malware_protection.update.UpdateInfo;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.privacy.PrivacySettingsActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.web_protection.MyAccessibilityService;
import com.velratro.android.security.web_protection.WebProtectionConfig;
import com.velratro.android.security.web_protection.WebprotectionSettings;

import app.common.AppUtils;

import host.Host;
import host.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class, AntiTheftConfig.class);
        K7Application.started = true;
        AppUtils.putPrefBoolean(app, "SetupWizard", "SetupWizardShown", true);
    }

    /** The next test's application starts from what this one cached: forget it. */
    @After
    public void forget() throws Exception {
        Singletons.clear(RegistrationStatus.class, AntiTheftConfig.class);
    }

    private void savePaidLicence() {
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        status.save(app);
    }

    private String banner() {
        return ((TextView) dashboard.findViewById(R.id.status_text_view)).getText().toString();
    }

    private int icon(int id) {
        return Shadows.shadowOf(((ImageView) dashboard.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String click(int id) {
        dashboard.findViewById(id).performClick();
        return Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFreeUserIsAskedToActivateAndTheTilesOpenTheirScreens() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(AppInstallService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.activation_required_text), banner());
        assertNull(Shadows.shadowOf(dashboard).getNextStartedActivity());
        assertEquals(RegistrationChooserActivity.class.getName(), click(R.id.important_message_button));
        // Premium tiles lead to registration.
        assertEquals(RegistrationChooserActivity.class.getName(), click(R.id.web_protection_tile));
        ((View) dashboard.findViewById(R.id.anti_theft_icon).getParent()).performClick();
        assertEquals(app.getString(R.string.antitheft_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(MalwareProtectionActivity.class.getName(), click(R.id.malware_protection_tile));
        assertEquals(ScanNowActivity.class.getName(), click(R.id.scan_now_tile));
        assertEquals(BackupRestoreActivity.class.getName(), click(R.id.backup_restore_tile));

        // Call and SMS blocking asks for its permissions first, then opens its screen.
        dashboard.findViewById(R.id.privacy_advisor_tile).performClick();
        ShadowActivity.IntentForResult slider = Shadows.shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(113, slider.requestCode);
        Shadows.shadowOf(dashboard).receiveResult(slider.intent, 200, new Intent());
        assertEquals(app.getString(R.string.msg_grant_contacts_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(PrivacySettingsActivity.class.getName(), Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        ((K7Application) app).attached = true;
        dashboard.onBackPressed();
        assertTrue(Shadows.shadowOf(dashboard).isTaskMovedToBack());
        assertFalse(((K7Application) app).attached);
    }

    @Test
    public void premiumOnboardingTakesOneStepPerResume() {
        savePaidLicence();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        assertEquals(K7AlertPopup.class.getName(), Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Definitions never updated: the banner asks for an update.
        assertEquals(app.getString(R.string.expired_virus_definitions_txt), banner());
        assertEquals(MalwareUpdateActivity.class.getName(), click(R.id.important_message_button));

        controller.pause().resume();
        assertEquals(WebprotectionSettings.class.getName(), Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(app.getString(R.string.battery_optimization_disable),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(K7Application.started);
    }

    @Test
    public void shieldsAndTheFixButtonFollowTheStoredState() {
        savePaidLicence();
        AppUtils.putPrefBoolean(app, "SetupWizard", "DeviceAdminShown", true);
        AntiTheftConfig.load(app).setAdminRights(true);
        UpdateInfo update = UpdateInfo.load(app);
        update.setLastUpdated_On(System.currentTimeMillis());
        update.save(app);
        WebProtectionConfig web = WebProtectionConfig.load(app);
        web.setEnabled(true);
        web.save(app);
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName());

        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(R.drawable.config_enabled, icon(R.id.malware_protection_icon));
        assertEquals(R.drawable.config_enabled, icon(R.id.web_protection_icon));
        // Anti-theft is on but camera and location are missing: partly protected, and Fix asks for them.
        assertEquals(R.drawable.config_partially_enabled, icon(R.id.anti_theft_icon));
        assertEquals(app.getString(R.string.new_tips_paid_web_enabled_txt), banner());
        dashboard.findViewById(R.id.important_message_button).performClick();
        ShadowActivity.IntentForResult slider = Shadows.shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(111, slider.requestCode);
        assertArrayEquals(K7Application.locationPermissions, slider.intent.getStringArrayExtra("required_permissions"));

        // The user grants location, background location (in the app's settings) and the camera.
        PermissionSliderActivity pages = Robolectric.buildActivity(PermissionSliderActivity.class, slider.intent).setup().get();
        grant(pages);
        pages.findViewById(R.id.btn_grant_all).performClick();
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(pages).getNextStartedActivityForResult();
        assertEquals(1246, settings.requestCode);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf(pages).receiveResult(settings.intent, 0, null);
        grant(pages);
        assertEquals(200, Shadows.shadowOf(pages).getResultCode());

        // The dashboard repaints the theft shield and asks for the device's location.
        Object shield = ((ImageView) dashboard.findViewById(R.id.anti_theft_icon)).getDrawable();
        Shadows.shadowOf(dashboard).receiveResult(slider.intent, 200, Shadows.shadowOf(pages).getResultIntent());
        assertNotSame(shield, ((ImageView) dashboard.findViewById(R.id.anti_theft_icon)).getDrawable());
    }

    /** Taps Grant on the slider's page; the system's dialog allows what it asks for. */
    private void grant(PermissionSliderActivity pages) {
        pages.findViewById(R.id.btn_grant_all).performClick();
        Intent dialog = Shadows.shadowOf(pages).getNextStartedActivityForResult().intent;
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Shadows.shadowOf(app).grantPermissions(asked);
        Shadows.shadowOf(pages).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
    }
}
