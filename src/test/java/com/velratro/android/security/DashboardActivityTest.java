package com.velratro.android.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.settings.MalwareProtectionActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.malware_protection.update.UpdateInfo;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.web_protection.MyAccessibilityService;
import com.velratro.android.security.web_protection.WebProtectionConfig;
import com.velratro.android.security.web_protection.WebprotectionSettings;

import java.lang.reflect.Field;

import app.common.AppUtils;

import host.Host;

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

    @Before
    public void boot() throws Exception {
        Host.boot();
        for (Class<?> cached : new Class<?>[]{RegistrationStatus.class, AntiTheftConfig.class}) {
            Field instance = cached.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        K7Application.started = true;
        AppUtils.putPrefBoolean(app, "SetupWizard", "SetupWizardShown", true);
    }

    private void savePaidLicence() {
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        status.save(app);
    }

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private static int icon(DashboardActivity dashboard, int id) {
        return Shadows.shadowOf(((ImageView) dashboard.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String next(DashboardActivity dashboard) {
        return Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFreeUserIsAskedToActivateAndPremiumTilesLeadToRegistration() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(AppInstallService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.activation_required_text), text(dashboard, R.id.status_text_view));
        assertEquals(app.getString(R.string.fix), text(dashboard, R.id.important_message_button));
        assertNull(Shadows.shadowOf(dashboard).getNextStartedActivity());

        dashboard.findViewById(R.id.important_message_button).performClick();
        assertEquals(RegistrationChooserActivity.class.getName(), next(dashboard));
        ((View) dashboard.findViewById(R.id.anti_theft_icon).getParent()).performClick();
        assertEquals(app.getString(R.string.antitheft_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationChooserActivity.class.getName(), next(dashboard));
        dashboard.findViewById(R.id.web_protection_tile).performClick();
        assertEquals(RegistrationChooserActivity.class.getName(), next(dashboard));
    }

    @Test
    public void premiumOnboardingTakesOneStepPerResume() {
        savePaidLicence();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        assertEquals(K7AlertPopup.class.getName(), next(dashboard));
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "DeviceAdminShown"));
        // Definitions never updated: the banner asks for an update.
        assertEquals(app.getString(R.string.expired_virus_definitions_txt), text(dashboard, R.id.status_text_view));
        dashboard.findViewById(R.id.important_message_button).performClick();
        assertEquals(MalwareUpdateActivity.class.getName(), next(dashboard));

        controller.pause().resume();
        assertEquals(WebprotectionSettings.class.getName(), next(dashboard));
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "AccessibilitySettingsShown"));

        controller.pause().resume();
        AlertDialog battery = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.battery_optimization_disable), Shadows.shadowOf(battery).getTitle().toString());
        assertFalse(K7Application.started);
    }

    @Test
    public void shieldsAndFixButtonFollowTheStoredState() {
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

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(R.drawable.config_enabled, icon(dashboard, R.id.malware_protection_icon));
        assertEquals(R.drawable.config_enabled, icon(dashboard, R.id.web_protection_icon));
        // Anti-theft is on but camera and location are missing: partly protected.
        assertEquals(R.drawable.config_partially_enabled, icon(dashboard, R.id.anti_theft_icon));
        assertEquals(app.getString(R.string.new_tips_paid_web_enabled_txt), text(dashboard, R.id.status_text_view));

        // Fix asks for the optional permissions through the slider.
        dashboard.findViewById(R.id.important_message_button).performClick();
        ShadowActivity.IntentForResult slider = Shadows.shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(PermissionSliderActivity.class.getName(), slider.intent.getComponent().getClassName());
        assertEquals(111, slider.requestCode);
        assertArrayEquals(K7Application.locationPermissions, slider.intent.getStringArrayExtra("required_permissions"));

        // Malware protection turned off takes over the banner and the shield.
        dashboard.scheduledScanConfig.setMalwareProtectionEnabled(false);
        dashboard.refreshStatusTiles();
        dashboard.refreshShieldIcons();
        assertEquals(app.getString(R.string.unprotected_malware_protection), text(dashboard, R.id.status_text_view));
        assertEquals(R.drawable.config_disabled, icon(dashboard, R.id.malware_protection_icon));
    }

    @Test
    public void tilesOpenTheirScreensAndBackSendsTheTaskToTheBackground() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.malware_protection_tile).performClick();
        assertEquals(MalwareProtectionActivity.class.getName(), next(dashboard));
        dashboard.findViewById(R.id.scan_now_tile).performClick();
        assertEquals(ScanNowActivity.class.getName(), next(dashboard));

        // Call and SMS blocking first asks for the contacts and phone permissions.
        dashboard.findViewById(R.id.privacy_advisor_tile).performClick();
        ShadowActivity.IntentForResult slider = Shadows.shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(113, slider.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, slider.intent.getStringArrayExtra("required_permissions")[0]);
        Shadows.shadowOf(dashboard).receiveResult(slider.intent, 200, new Intent());
        assertEquals(app.getString(R.string.msg_grant_contacts_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(com.velratro.android.security.privacy.PrivacySettingsActivity.class.getName(), next(dashboard));

        dashboard.findViewById(R.id.backup_restore_tile).performClick();
        assertEquals(app.getString(R.string.backup_restore), ShadowToast.getTextOfLatestToast());

        ((K7Application) app).attached = true;
        dashboard.onBackPressed();
        assertTrue(Shadows.shadowOf(dashboard).isTaskMovedToBack());
        assertFalse(((K7Application) app).attached);
        assertFalse(dashboard.isFinishing());
    }
}
