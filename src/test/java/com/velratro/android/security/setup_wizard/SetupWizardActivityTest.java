package com.velratro.android.security.setup_wizard;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.registration.RegistrationChooserActivity;

import app.ui3.MainPagerAdapter;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {

    private SetupWizardActivity wizard;

    @Before
    public void boot() {
        Host.boot();
        wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
    }

    private void showPage(int page) {
        wizard.pager.setCurrentItem(page);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int indicator(int page) {
        ImageView dot = wizard.pageIndicators[page];
        return Shadows.shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void threePagesWithIndicatorsAndBackStepsBack() {
        assertEquals(3, wizard.pager.getAdapter().getCount());
        assertNotNull(wizard.findViewById(R.id.welcome_name_text));
        showPage(1);
        assertNotNull(wizard.findViewById(R.id.privacy_notice_title));
        showPage(2);
        assertNotNull(wizard.findViewById(R.id.starttrial_btn));
        assertEquals(R.drawable.dot_active, indicator(2));
        assertEquals(R.drawable.dot_inactive, indicator(0));

        wizard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, wizard.pager.getCurrentItem());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void startTrialOpensTheDashboardAndBuyOpensTheChooser() {
        showPage(2);
        wizard.findViewById(R.id.scan_type_select_button).performClick();
        assertEquals(DashboardActivity.class.getName(),
                Shadows.shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        wizard.findViewById(R.id.starttrial_btn).performClick();
        Intent chooser = Shadows.shadowOf(wizard).getNextStartedActivity();
        assertEquals(RegistrationChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("Product Tour Page", chooser.getStringExtra("From_Screen"));
    }

    @Test
    public void aRegistrationResponseOnTheStatusPageOpensTheDashboard() {
        showPage(2);
        MainPagerAdapter pages = (MainPagerAdapter) wizard.pager.getAdapter();
        Intent response = new Intent("com.velratro.android.security.REGISTRATION_RESPONSE");
        assertFalse(Shadows.shadowOf(wizard.getApplication()).getReceiversForIntent(response).isEmpty());
        // Delivered as Android does for a receiver registered by an activity: with the activity as context.
        pages.registrationPage.statusReceiver.onReceive(wizard,
                response.putExtra("status", RegistrationStatus.Registered).putExtra("message", "Registered"));
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(),
                Shadows.shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.findViewById(R.id.reg_progress).getVisibility() != android.view.View.VISIBLE);
    }
}
