package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationStatusFragmentTest {
    private SetupWizardActivity wizard;
    private RegistrationStatusFragment page;

    @Before
    public void setUp() {
        Host.boot();
        wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        wizard.pager.setCurrentItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        page = ((MainPagerAdapter) wizard.pager.getAdapter()).registrationPage;
    }

    private void respond(RegistrationStatus status, String message) {
        wizard.sendBroadcast(new Intent("com.velratro.android.security.REGISTRATION_RESPONSE")
                .setPackage(wizard.getPackageName()).putExtra("status", status).putExtra("message", message));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStatusPageReactsToTheRegistrationResponse() {
        assertTrue(page.isResumed());
        page.progressBar.setVisibility(View.VISIBLE);
        page.button.setEnabled(false);
        respond(RegistrationStatus.Unregistered, "Registration failed");
        assertEquals("Registration failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertTrue(page.button.isEnabled());
        assertNull(Shadows.shadowOf(wizard).getNextStartedActivity());

        // Start trial leads to the registration chooser.
        page.button.performClick();
        Intent chooser = Shadows.shadowOf(wizard).getNextStartedActivity();
        assertEquals(RegistrationChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("Product Tour Page", chooser.getStringExtra("From_Screen"));

        // Android hands a receiver registered through an activity that activity as its context;
        // Robolectric hands it the base context, so this answer is delivered as Android would.
        page.statusReceiver.onReceive(wizard, new Intent("com.velratro.android.security.REGISTRATION_RESPONSE")
                .putExtra("status", RegistrationStatus.Registered).putExtra("message", "Registered"));
        assertEquals(DashboardActivity.class.getName(),
                Shadows.shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }
}
