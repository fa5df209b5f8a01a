package app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.lock.LockScreenActivity;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;
import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.RegStatus;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.wifi_protection.AlertDialogActivity;

import app.ui3.RegistrationStatusFragment;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DispatchReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        Host.boot();
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closeBroadcastsFinishTheLockScreenAndTheWifiAlert() {
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        broadcast(new Intent("com.velratro.android.security.SOMETHING_ELSE"));
        assertFalse(lock.isFinishing());
        broadcast(new Intent("com.velratro.android.security.CLOSE_LOCK_SCREEN"));
        assertTrue(lock.isFinishing());

        AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class,
                new Intent().putExtra("SSID", "CafeFree")).setup().get();
        broadcast(new Intent("com.velratro.android.security.ALERT_DIALOG_CLOSE").putExtra("START_SERVICE", false));
        assertFalse(alert.autoScan);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void antiTheftRegistrationShowsEachFailureCodeAndClosesOnCompletion() {
        AntiTheftRegistrationActivity screen = Robolectric.buildActivity(AntiTheftRegistrationActivity.class).setup().get();
        String failed = screen.getString(2131886209);

        broadcast(new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED"));
        assertEquals(failed + "(100)", screen.titleView.getText().toString());
        broadcast(new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED_FCM"));
        assertEquals(failed + "(101)", screen.titleView.getText().toString());
        assertEquals(View.INVISIBLE, screen.progressBar.getVisibility());
        assertFalse(screen.isFinishing());

        broadcast(new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_COMPLETE"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationResponseOpensTheDashboardOrLetsTheUserRetry() {
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        wizard.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        RegistrationStatusFragment page = null;
        for (Object fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegistrationStatusFragment) {
                page = (RegistrationStatusFragment) fragment;
            }
        }
        page.button.setEnabled(false);

        broadcast(new Intent("com.velratro.android.security.REGISTRATION_RESPONSE")
                .putExtra("status", RegistrationStatus.Unregistered).putExtra("message", "Try again"));
        assertTrue(page.button.isEnabled());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(null, shadowOf(wizard).getNextStartedActivity());

        // Delivered with the registering activity as its context, as the platform does.
        page.statusReceiver.onReceive(wizard, new Intent("com.velratro.android.security.REGISTRATION_RESPONSE")
                .putExtra("status", RegistrationStatus.Registered).putExtra("message", "Registered"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productRegistrationStatusOpensTheLicenceDialogs() {
        ProductCodeRegistrationActivity screen = Robolectric.buildActivity(ProductCodeRegistrationActivity.class).setup().get();

        broadcast(new Intent("com.velratro.android.security.PRODUCT_REGISTRATION_STATUS")
                .putExtra("license_exceeds", true).putExtra("registered", true));
        assertEquals(screen.getString(2131886478), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        broadcast(new Intent("com.velratro.android.security.PRODUCT_REGISTRATION_STATUS")
                .putExtra("registration_status", RegStatus.MultipleSerialNumbers));
        assertEquals(screen.getString(2131886614), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertFalse(screen.premiumMode);
    }
}
