package com.velratro.android.security.antitheft.registration;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.AntiTheftFixture;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftRegistrationActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Fills the form, taps Register and returns the field showing an error, if any. */
    private static EditText submit(AntiTheftRegistrationActivity screen, String email, String password, String phone, String pin) {
        EditText[] fields = {screen.emailField, screen.passwordField, screen.phoneField, screen.pinField};
        String[] values = {email, password, phone, pin};
        for (int i = 0; i < 4; i++) {
            fields[i].setError(null);
            fields[i].setText(values[i]);
        }
        AntiTheftFixture.click(screen, "Register");
        for (EditText field : fields) {
            if (field.getError() != null) {
                return field;
            }
        }
        return null;
    }

    /** Runs the service the screen started until its registration run is over. */
    private static void runService(AntiTheftRegistrationActivity screen) throws Exception {
        Intent started = Shadows.shadowOf(screen).getNextStartedService();
        AntiTheftRegistrationService service = Robolectric.buildService(AntiTheftRegistrationService.class, started)
                .create().startCommand(0, 1).get();
        service.executor.shutdown();
        assertTrue(service.executor.awaitTermination(60, TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFormIsCheckedInOrderThenTheDeviceIsRegisteredWithTheTracker() throws Exception {
        AntiTheftRegistrationActivity screen = Robolectric.buildActivity(AntiTheftRegistrationActivity.class).setup().get();
        assertEquals(screen.getString(R.string.registration_Email_Error), submit(screen, "not-an-email", "abc", "x", "12").getError().toString());
        assertEquals(screen.getString(R.string.registration_Password_Min_Error), submit(screen, "a@b.com", "abc", "x", "12").getError().toString());
        assertEquals(screen.getString(R.string.registration_Password_Max_Error), submit(screen, "a@b.com", "p".repeat(51), "x", "12").getError().toString());
        assertEquals(screen.getString(R.string.registration_PhoneNumber_Error), submit(screen, "a@b.com", "secret12", "x", "12").getError().toString());
        assertEquals(screen.getString(R.string.registration_PIN_Error), submit(screen, "a@b.com", "secret12", "+1 555 0100", "12").getError().toString());
        assertNull(Shadows.shadowOf(screen).getNextStartedService());

        assertNull(submit(screen, "Owner@Example.com", "secret12", "+1 555 0100", "1234"));
        AntiTheftConfig config = AntiTheftConfig.load(context());
        assertEquals("owner@example.com", config.getEmail());
        runService(screen);

        JsonObject body = StubServer.received("/devices/new/").get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals("owner@example.com", body.getAsJsonObject("userInfo").get("EmailId").getAsString());
        assertEquals("1234", body.getAsJsonObject("device_data").get("LockPIN").getAsString());
        assertEquals(RegistrationStatus.RegistrationComplete, config.getRegistrationStatus());
        assertNotNull(config.getDeviceId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedRegistrationIsRetriedThenShowsItsErrorCode() throws Exception {
        AntiTheftRegistrationActivity screen = Robolectric.buildActivity(AntiTheftRegistrationActivity.class).setup().get();
        submit(screen, "owner@example.com", "secret12", "5550100", "1234");
        runService(screen);
        String firstDevice = AntiTheftConfig.load(context()).getDeviceId();

        // The same account with another password: the tracker refuses every attempt.
        AntiTheftConfig.load(context()).setRegistrationStatus(RegistrationStatus.Unregistered);
        screen = Robolectric.buildActivity(AntiTheftRegistrationActivity.class).setup().get();
        submit(screen, "owner@example.com", "otherpass", "5550100", "1234");
        runService(screen);

        assertEquals(7, StubServer.received("/devices/new/").size());
        assertEquals(screen.getString(2131886209) + "(100)", screen.titleView.getText().toString());
        assertEquals(RegistrationStatus.Unregistered, AntiTheftConfig.load(context()).getRegistrationStatus());
        assertEquals(firstDevice, AntiTheftConfig.load(context()).getDeviceId());
    }
}
