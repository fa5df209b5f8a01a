package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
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
public class ProductRegistrationActivityTest {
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

    private ProductRegistrationActivity fill(String email, String password, String key, String phone, String pin) {
        ProductRegistrationActivity screen = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        screen.termsCheckBox.setChecked(true);
        screen.emailField.setText(email);
        screen.passwordField.setText(password);
        screen.productKeyField.setText(key);
        screen.phoneField.setText(phone);
        screen.pinField.setText(pin);
        return screen;
    }

    private static void register(ProductRegistrationActivity screen) {
        screen.findViewById(R.id.registerButton).performClick();
    }

    @Test
    public void aValidFormIsSentToTheLicenceServerWhichRefusesIt() throws Exception {
        ProductRegistrationActivity screen = fill("User@Example.com", "secret1", "abcde-fghi-jklm-nopq-rstu", "9876543210", "1234");
        register(screen);

        Intent start = RegistrationFixture.nextRegistration(screen);
        assertEquals(ProductRegistrationService.class.getName(), start.getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        RegistrationFixture.run(ProductRegistrationService.class, start);
        String refusal = context.getString(R.string.invalid_prod_key);
        RegistrationFixture.await(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sent = StubServer.received("/AndroidTS/Eng/Ver1/R1/Register.asp").get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals("user@example.com", sent.get("email").getAsString());
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", sent.get("key").getAsString());
        assertEquals("0", sent.get("should_deregister").getAsString());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", context.getSharedPreferences("AppPreference", 0).getString("BackupKey", null));
        RegistrationFixture.forgetStatus();
        RegistrationStatus status = RegistrationStatus.load(context);
        assertEquals(RegStatus.InCorrectSerialNumber, status.getRegStatus());
        assertFalse(status.isPremiumActivated());
    }

    @Test
    public void fieldsAreCheckedInOrderAndTheFirstBadOneStopsRegistration() {
        ProductRegistrationActivity screen = fill("bad", "abc", "ABCDE", "x", "12");
        screen.termsCheckBox.setChecked(false);
        register(screen);
        assertEquals(context.getString(R.string.terms_accept_error), ShadowToast.getTextOfLatestToast());
        assertNull(screen.emailField.getError());

        screen.termsCheckBox.setChecked(true);
        register(screen);
        assertEquals(context.getString(R.string.invalid_email_error), screen.emailField.getError().toString());
        screen.emailField.setText("user@example.com");
        register(screen);
        assertEquals(context.getString(R.string.password_too_short), screen.passwordField.getError().toString());
        screen.passwordField.setText(new String(new char[51]).replace('\0', 'p'));
        register(screen);
        assertEquals(context.getString(R.string.password_too_long), screen.passwordField.getError().toString());
        screen.passwordField.setText("secret1");
        register(screen);
        assertEquals(context.getString(R.string.invalid_prodkey_error), screen.productKeyField.getError().toString());
        screen.productKeyField.setText("ABCDEFGHIJKLMNOPQRSTU");
        register(screen);
        assertEquals(context.getString(R.string.invalid_phone_no_error), screen.phoneField.getError().toString());
        screen.phoneField.setText("9876543210");
        register(screen);
        assertEquals(context.getString(R.string.pin_too_short), screen.pinField.getError().toString());
        assertNull(RegistrationFixture.nextRegistration(screen));

        // Forgetting the key lifts the key check.
        screen.findViewById(R.id.forgotKeyButton).performClick();
        screen.pinField.setText("1234");
        register(screen);
        assertEquals(View.GONE, screen.productKeyField.getVisibility());
        assertEquals("", RegistrationFixture.nextRegistration(screen).getStringExtra("key"));
    }

    @Test
    public void aPremiumUserSeesTheCompletedScreen() throws Exception {
        RegistrationFixture.store(context, SubscriptionType.PAID, System.currentTimeMillis() + 86400000L * 100);
        ProductRegistrationActivity screen = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        assertTrue(screen.isRegistered);
        assertNotNull(screen.findViewById(R.id.exp_date));
        assertNull(screen.findViewById(R.id.registerButton));
    }
}
