package com.velratro.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import app.common.AppUtils;

import host.Host;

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
        Field cached = RegistrationStatus.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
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
        List<String> asked = Arrays.asList(slider.intent.getStringArrayExtra("required_permissions"));
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)));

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
        status.setCampaignId("C42");
        status.save(app);
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        assertEquals("C42", AppUtils.getPrefString(app, "AFFILIATE_KEY", "KEY"));

        clickGetStarted(screen);
        List<String> asked = Arrays.asList(Shadows.shadowOf(screen).getNextStartedActivity().getStringArrayExtra("required_permissions"));
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS), asked);
    }

    @Test
    public void allGrantedStoresSetupSchedulesWorkAndOpensTheWizard() throws Exception {
        enableAccessibilityService();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        clickGetStarted(screen);

        assertEquals(SetupWizardActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "SetupWizardShown"));
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("File Observer for chrome and whatsApp").get().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
