package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velratro.android.security.R;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductRegSilentActivationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.boot();
        RegistrationFixture.fresh(context);
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void registersAtOnceAndOffersARetryAfterTheRefusal() throws Exception {
        ProductRegSilentActivation screen = Robolectric.buildActivity(ProductRegSilentActivation.class).setup().get();
        Intent start = RegistrationFixture.nextRegistration(screen);
        assertTrue(start.getBooleanExtra("should_deregister", false));
        assertFalse(start.hasExtra("product_code"));
        assertEquals("Registering the device", screen.statusText.getText().toString());

        RegistrationFixture.run(ProductRegistrationService.class, start);
        String refusal = context.getString(R.string.invalid_information_error);
        RegistrationFixture.await(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refusal, screen.statusText.getText().toString());
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(1, StubServer.received("/AndroidTS/Eng/Ver1/R1/Register.asp").size());

        screen.retryButton.performClick();
        assertNotNull(RegistrationFixture.nextRegistration(screen));
        assertFalse(RegistrationStatus.load(context).isPremiumActivated());
    }
}
