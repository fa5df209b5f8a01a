package com.velratro.android.security;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.log.LogViewActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;
import com.velratro.android.security.settings.GeneralSettings;
import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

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
import org.robolectric.android.controller.ActivityController;

/** More options, the device-admin popup (K7AlertPopup) and the MBO web page, reached from About. */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class);
    }

    @Test
    public void theDashboardSettingsButtonLeadsHereAndEachOptionOpensItsScreen() {
        K7Application.started = true;
        AppUtils.putPrefBoolean(app, "SetupWizard", "SetupWizardShown", true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.settings_button).performClick();
        Intent more = Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MoreOptions.class.getName(), more.getComponent().getClassName());

        MoreOptions options = Robolectric.buildActivity(MoreOptions.class, more).setup().get();
        ViewGroup list = options.findViewById(R.id.layou_os_options);
        String[] screens = {MalwareUpdateActivity.class.getName(), LogViewActivity.class.getName(),
                AppListActivity.class.getName(), GeneralSettings.class.getName(),
                WifiWhiteListActivity.class.getName(), AboutActivity.class.getName()};
        assertEquals(screens.length, list.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).performClick();
            Intent started = Shadows.shadowOf(options).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(i == 2, started.getBooleanExtra("running", false));
        }
    }

    @Test
    public void theAlertPopupAsksForDeviceAdminAndCloses() {
        ActivityController<K7AlertPopup> controller = Robolectric.buildActivity(K7AlertPopup.class).setup();
        K7AlertPopup popup = controller.get();
        popup.findViewById(R.id.button_activate).performClick();
        Intent request = Shadows.shadowOf(popup).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceSecurityAdminReceiver.class.getName(), admin.getClassName());
        assertFalse(popup.isFinishing());
        // Granted: the popup closes on return; Okay closes it too.
        Shadows.shadowOf((DevicePolicyManager) popup.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(popup.isFinishing());
        K7AlertPopup again = Robolectric.buildActivity(K7AlertPopup.class).setup().get();
        again.findViewById(R.id.button_okay).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutsSubscriptionTermsOpenTheMboPageWithTheStoredLicenceKey() {
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        status.setKey("abcdefghijklmnopqrstu");
        status.save(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_subscription_terms).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent opened = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(MBOWebViewActivity.class.getName(), opened.getComponent().getClassName());
        MBOWebViewActivity page = Robolectric.buildActivity(MBOWebViewActivity.class, opened).setup().get();
        Uri loaded = Uri.parse(Shadows.shadowOf((WebView) page.findViewById(R.id.mbo_web_view)).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith("https://www.vendor.example/en/mbo/?"));
        assertEquals("abcdefghijklmnopqrstu", loaded.getQueryParameter("product_key"));
        assertEquals("tablet", loaded.getQueryParameter("device_type"));
    }
}
