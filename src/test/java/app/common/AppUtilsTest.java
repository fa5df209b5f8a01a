package app.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.receiver.HeadsUpNotificationReceiver;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegSilentActivation;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;


import host.Host;
import host.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class);
    }

    private ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    private Intent launchWithActivationType(int type) {
        RegistrationStatus.load(app).setActivationType(type);
        AppUtils.launchSetupOrRegistration(app, "Dashboard Screen");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(AppUtils.getPrefBoolean(app, "SetupWizard", "SetupWizardShown"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        return started;
    }

    @Test
    public void launchSetupOrRegistrationPicksTheScreenByActivationType() {
        // No activation yet: the wizard on the first pass, the registration chooser afterwards.
        assertEquals(SetupWizardActivity.class.getName(), launchWithActivationType(-1).getComponent().getClassName());
        Intent chooser = launchWithActivationType(0);
        assertEquals(RegistrationChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("Dashboard Screen", chooser.getStringExtra("From_Screen"));

        Intent silent = launchWithActivationType(1);
        assertEquals(ProductRegSilentActivation.class.getName(), silent.getComponent().getClassName());
        assertEquals("Dashboard Screen", silent.getStringExtra("From_Screen"));
        assertEquals(ProductCodeRegistrationActivity.class.getName(), launchWithActivationType(2).getComponent().getClassName());
        assertEquals(ProductCodeRegistrationActivity.class.getName(), launchWithActivationType(3).getComponent().getClassName());
    }

    @Test
    public void showNotificationPostsOnChannel10001AndOpensTheGivenScreen() {
        AppUtils.showNotification(app, "3 threats found", null, DashboardActivity.class);
        Notification posted = notifications().getNotification(0);
        assertEquals("10001", posted.getChannelId());
        assertEquals(app.getString(R.string.notification_default_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("3 threats found", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DashboardActivity.class.getName(), Shadows.shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void headsUpAlertCarriesTwoActionsThatDismissIt() {
        Bundle bundle = new Bundle();
        bundle.putInt("NotificationId", 6103);
        bundle.putString("SSID", "Cafe");
        AppUtils.showHeadsUpNotification(app, bundle, "Unsecured Wi-Fi", "Cafe is open", null,
                "Trust", "Disconnect", WifiAlertActivity.class);
        Notification alert = notifications().getNotification(6103);
        assertEquals(2, alert.actions.length);
        assertEquals("Disconnect", alert.actions[0].title.toString());
        assertEquals("Trust", alert.actions[1].title.toString());
        assertEquals(WifiAlertActivity.class.getName(), Shadows.shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());

        Intent tapped = Shadows.shadowOf(alert.actions[1].actionIntent).getSavedIntent();
        assertEquals(HeadsUpNotificationReceiver.class.getName(), tapped.getComponent().getClassName());
        assertEquals("Trust", tapped.getAction());
        new HeadsUpNotificationReceiver().onReceive(app, tapped);
        assertEquals(null, notifications().getNotification(6103));
    }

    @Test
    public void buildNotificationIsForForegroundServicesAndOpensTheSplash() {
        Notification built = AppUtils.buildNotification(app, "scan_channel", "Scanning");
        assertEquals("scan_channel", built.getChannelId());
        assertEquals(app.getString(R.string.app_name), built.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Scanning", built.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashScreen.class.getName(), Shadows.shadowOf(built.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
