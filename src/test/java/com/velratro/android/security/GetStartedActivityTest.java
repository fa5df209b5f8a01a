package com.velratro.android.security;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.work.WorkManager;

import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.web_protection.MyAccessibilityService;
import com.velratro.android.security.web_protection.WebprotectionSettings;

import app.common.AppUtils;

import host.Host;
import host.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class);
    }

    private void enableAccessibilityService() {
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName());
    }

    private static void clickGetStarted(GetStartedActivity screen) {
        ((ViewGroup) screen.findViewById(R.id.ll_get_started_footer)).getChildAt(0).performClick();
    }

    @Test
    public void accessibilityOffOpensWebProtectionSettings() {
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        clickGetStarted(screen);
        assertEquals(WebprotectionSettings.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsGoThroughTheSliderThenToTheWizard() {
        enableAccessibilityService();
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        clickGetStarted(screen);

        ShadowActivity.IntentForResult slider = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionSliderActivity.class.getName(), slider.intent.getComponent().getClassName());
        assertEquals(112, slider.requestCode);
        assertEquals(7, slider.intent.getStringArrayExtra("required_permissions").length);

        // The slider returns with location denied: the first pass goes on to the setup wizard.
        Intent result = new Intent().putExtra(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);
        Shadows.shadowOf(screen).receiveResult(slider.intent, 200, result);
        assertEquals(SetupWizardActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "SetupWizardShown"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMbtBuildDoesNotAskForCameraLocationOrPhone() {
        enableAccessibilityService();
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setK7BuildId(app.getString(R.string.buildID));
        status.save(app);
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();

        clickGetStarted(screen);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS}, Shadows.shadowOf(screen).getNextStartedActivity().getStringArrayExtra("required_permissions"));
    }

    @Test
    public void allGrantedStoresSetupSchedulesWorkAndOpensTheWizard() throws Exception {
        enableAccessibilityService();
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        Shadows.shadowOf(app).grantPermissions(screen.pendingPermissions.toArray(new String[0]));
        clickGetStarted(screen);

        assertEquals(SetupWizardActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "SetupWizardShown"));
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("File Observer for chrome and whatsApp").get().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
