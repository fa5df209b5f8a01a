package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductCodeRegistrationActivityTest {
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

    private ProductCodeRegistrationActivity launch(int activationType) {
        RegistrationStatus status = RegistrationStatus.load(context);
        status.setActivationType(activationType);
        status.save(context);
        return Robolectric.buildActivity(ProductCodeRegistrationActivity.class).setup().get();
    }

    private Intent register(ProductCodeRegistrationActivity screen) {
        RegistrationFixture.withText(screen.getWindow().getDecorView(), screen.getString(R.string.register)).performClick();
        return RegistrationFixture.nextRegistration(screen);
    }

    /** Runs the registration; the licence server's refusal is stored and the status stays unpaid. */
    private void refusal(ProductCodeRegistrationActivity screen, Intent start, RegStatus expected) throws Exception {
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        RegistrationFixture.run(ProductRegistrationService.class, start);
        RegistrationFixture.await(() -> screen.progressBar.getVisibility() == View.GONE);
        RegistrationFixture.forgetStatus();
        assertEquals(expected, RegistrationStatus.load(context).getRegStatus());
        assertFalse(RegistrationStatus.load(context).isPremiumActivated());
    }

    @Test
    public void anActivationCodeIsCheckedSentAndRefused() throws Exception {
        ProductCodeRegistrationActivity screen = launch(2);
        assertEquals(View.VISIBLE, screen.activationInput.getVisibility());
        for (String bad : new String[]{"ab1", "ab-12"}) {
            screen.activationInput.setText(bad);
            assertNull(register(screen));
            assertEquals(context.getString(2131886318), screen.activationInput.getError().toString());
            screen.activationInput.setError(null);
        }
        screen.activationInput.setText("Promo2024");
        Intent start = register(screen);
        assertEquals("promo2024", start.getStringExtra("product_code"));
        assertEquals("", start.getStringExtra("key"));
        assertFalse(start.getBooleanExtra("should_deregister", true));
        assertEquals("$$$$", AntiTheftConfig.load(context).getPin());
        refusal(screen, start, RegStatus.CouponCodeInvalid);
        assertEquals(context.getString(R.string.invalid_coupon_code), screen.activationInput.getError().toString());
    }

    @Test
    public void aProductKeyIsCheckedSentAndRefused() throws Exception {
        ProductCodeRegistrationActivity screen = launch(3);
        assertEquals(View.VISIBLE, screen.productKeyInput.getVisibility());
        screen.productKeyInput.setText("abcde-fghi");
        assertNull(register(screen));
        assertEquals(context.getString(2131886680), screen.productKeyInput.getError().toString());
        screen.productKeyInput.setText("abcdefghijklmnopqrstu");
        Intent start = register(screen);
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", start.getStringExtra("key"));
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", start.getStringExtra("product_code"));
        refusal(screen, start, RegStatus.InCorrectSerialNumber);
    }
}
