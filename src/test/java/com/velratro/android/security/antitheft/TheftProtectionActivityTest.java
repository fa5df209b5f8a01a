package com.velratro.android.security.antitheft;

import static com.velratro.android.security.antitheft.AntiTheftFixture.click;
import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.PinVerificationActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;
import com.velratro.android.security.antitheft.tracker.TrackerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TheftProtectionActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Registers this device with the tracker through the registration service, then opens the screen. */
    private static TheftProtectionActivity registeredScreen() {
        AntiTheftConfig config = AntiTheftConfig.load(context());
        config.setEmail("owner@example.com");
        config.setPassword("secret12");
        config.setPin("1234");
        Robolectric.buildService(AntiTheftRegistrationService.class).create().get().registerDevice();
        // The PIN was entered earlier in this run of the app.
        ((K7Application) context()).attached = true;
        return Robolectric.buildActivity(TheftProtectionActivity.class).setup().get();
    }

    private static Intent next(android.app.Activity screen) {
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    private static JsonObject sent(String path) {
        return StubServer.received(path).get(0).getAsJsonObject().getAsJsonObject("body");
    }

    @Test
    public void withoutRegistrationTheScreenOpensRegistration() throws Exception {
        TheftProtectionActivity screen = Robolectric.buildActivity(TheftProtectionActivity.class).setup().get();
        assertEquals(AntiTheftRegistrationActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void aRegisteredScreenAsksForThePinOncePerRunAndClosesOnBack() throws Exception {
        AntiTheftFixture.registered("1234");
        TheftProtectionActivity screen = Robolectric.buildActivity(TheftProtectionActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PinVerificationActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1001, ask.requestCode);
        PinVerificationActivity pin = Robolectric.buildActivity(PinVerificationActivity.class, ask.intent).setup().get();
        pin.onBackPressed();
        Shadows.shadowOf(screen).receiveResult(ask.intent, Shadows.shadowOf(pin).getResultCode(), null);
        assertTrue(screen.isFinishing());

        // The right PIN attaches the app: the screen stays and asks no more.
        ActivityController<TheftProtectionActivity> controller = Robolectric.buildActivity(TheftProtectionActivity.class).setup();
        ask = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        pin = Robolectric.buildActivity(PinVerificationActivity.class, ask.intent).setup().get();
        pin.pinInput.setText("1234");
        pin.onSubmitPinClicked(null);
        Shadows.shadowOf(controller.get()).receiveResult(ask.intent, Shadows.shadowOf(pin).getResultCode(), null);
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void theToggleSavesProtectionAndSetsOrCancelsTheHourlyTrackerAlarm() throws Exception {
        AntiTheftFixture.registered("1234").setEnabled(false);
        TheftProtectionActivity screen = Robolectric.buildActivity(TheftProtectionActivity.class).setup().get();
        ShadowAlarmManager alarms = Shadows.shadowOf(context().getSystemService(AlarmManager.class));

        screen.protectionToggle.performClick();
        assertTrue(AntiTheftFixture.reloaded().isEnabled());
        assertEquals(screen.getString(R.string.theft_protection_on), screen.statusText.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.interval);
        assertEquals(TrackerService.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        screen.protectionToggle.performClick();
        assertFalse(AntiTheftFixture.reloaded().isEnabled());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void changePinChecksTheCurrentPinAndSendsTheNewOneToTheTracker() throws Exception {
        TheftProtectionActivity screen = registeredScreen();
        click(screen, screen.getString(R.string.change_pin_screen));
        ChangePinActivity pin = Robolectric.buildActivity(ChangePinActivity.class, next(screen)).setup().get();
        pin.currentPinView.setText("9999");
        pin.newPinView.setText("5678");
        pin.submitButton.performClick();
        assertEquals(pin.getString(R.string.theft_protection_incorrect_current_pin), pin.currentPinView.getError().toString());
        pin.currentPinView.setText("1234");
        pin.newPinView.setText("567");
        pin.submitButton.performClick();
        assertEquals(pin.getString(R.string.new_pin_too_short), pin.newPinView.getError().toString());
        pin.newPinView.setText("5678");
        pin.submitButton.performClick();
        assertEquals("5678", AntiTheftConfig.load(context()).getPin());
        assertTrue(pin.isFinishing());
        AntiTheftFixture.until(() -> StubServer.received("/devices/updatedevicedata/").size() > 0);
        assertEquals(AntiTheftConfig.load(context()).getDeviceId(), sent("/devices/updatedevicedata/").get("deviceID").getAsString());
        assertEquals("5678", sent("/devices/updatedevicedata/").getAsJsonObject("devicedata").get("LockPIN").getAsString());
    }

    @Test
    public void changePasswordLogsInWithTheCurrentOneThenUpdatesTheProfile() throws Exception {
        TheftProtectionActivity screen = registeredScreen();
        click(screen, screen.getString(R.string.change_password_screen));
        ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class, next(screen)).setup().get();
        String submit = pwd.getString(R.string.change_password_screen);

        pwd.newPasswordView.setText("short");
        click(pwd, submit);
        assertEquals(pwd.getString(R.string.new_password_too_short), pwd.newPasswordView.getError().toString());
        pwd.newPasswordView.setText("longer-secret");
        pwd.confirmPasswordView.setText("wrong-current");
        click(pwd, submit);
        AntiTheftFixture.until(() -> pwd.confirmPasswordView.getError() != null);
        assertEquals(pwd.getString(2131886649), pwd.confirmPasswordView.getError().toString());
        assertEquals(0, StubServer.received("/user/updateprofile/").size());

        pwd.confirmPasswordView.setText("secret12");
        click(pwd, submit);
        AntiTheftFixture.until(pwd::isFinishing);
        assertEquals("longer-secret", AntiTheftConfig.load(context()).getPassword());
        assertEquals(pwd.getString(2131886647), ShadowToast.getTextOfLatestToast());
        assertEquals("longer-secret", sent("/user/updateprofile/").get("new_password").getAsString());
    }

    @Test
    public void forgotPinAsksTheTrackerToSendAResetLink() throws Exception {
        TheftProtectionActivity screen = registeredScreen();
        click(screen, "Forgot PIN");
        AntiTheftFixture.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.pin_link_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(AntiTheftConfig.load(context()).getDeviceId(), sent("/devices/forgotPIN/").get("deviceID").getAsString());
        assertEquals("owner@example.com", sent("/devices/forgotPIN/").get("email").getAsString());
    }
}
