package com.velratro.android.security;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velratro.android.security.antitheft.AntiTheftConfig;


import host.Host;
import host.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import pinreset.PinResetStep;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PinVerificationActivityTest {

    private PinVerificationActivity screen;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        Host.boot();
        Singletons.clear(AntiTheftConfig.class);
        screen = Robolectric.buildActivity(PinVerificationActivity.class).setup().get();
        AntiTheftConfig config = AntiTheftConfig.load(screen);
        config.setPin("4711");
        config.setDeviceId("device-1");
        config.setEmail("owner@example.com");
        config.save(screen);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The screen's buttons, below the PIN field: 4 submit, 5 forgot PIN. */
    private View button(int index) {
        return ((ViewGroup) screen.pinInput.getParent()).getChildAt(index);
    }

    @Test
    public void theStoredPinLetsTheUserThroughAndAWrongOneDoesNot() {
        screen.pinInput.setText("1234");
        button(4).performClick();
        assertEquals(screen.getString(R.string.wrong_pin), screen.statusText.getText().toString());
        assertFalse(screen.isFinishing());

        screen.pinInput.setText("4711");
        button(4).performClick();
        assertTrue(((K7Application) screen.getApplication()).attached);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPinAsksTheTrackerAndReportsTheRefusal() throws Exception {
        button(5).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (screen.pinResetHolder.step == PinResetStep.IN_PROGRESS && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("device-1", StubServer.received("/devices/forgotPIN/").get(0).getAsJsonObject().getAsJsonObject("body").get("deviceID").getAsString());
        // The stub tracker does not know this device: no code is sent.
        assertEquals(PinResetStep.CODE_NOT_RECEIVED, screen.pinResetHolder.step);
        assertEquals(screen.getString(R.string.pin_reset_failed), screen.statusText.getText().toString());
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        button(5).performClick();
        assertEquals(screen.getString(R.string.resend_pin_reset_code), screen.statusText.getText().toString());
    }
}
