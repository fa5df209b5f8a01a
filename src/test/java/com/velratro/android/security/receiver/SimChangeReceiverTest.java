package com.velratro.android.security.receiver;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;

import app.sim.SimInfo;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.TrustedSIMConfig;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SimChangeReceiverTest {

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    /** The broadcast UsageSyncTask sends when it reads the SIM in the slot. */
    private static void simInSlot(String subscription) {
        Intent intent = new Intent("com.velratro.android.security.SIM_CHANGED")
                .putExtra("serial_no", subscription).putExtra("phone_number", "");
        new SimChangeReceiver().onReceive(context(), intent);
    }

    private static SimInfo sim(String id) {
        SimInfo sim = new SimInfo();
        sim.simId = sim.serialNumber = id;
        return sim;
    }

    @Test
    public void anUntrustedSimLocksAndTextsTheFirstTrustedNumberATrustedOneDoesNeither() {
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        config.setLockOnSIMChange(true);
        config.addTrustedNumber("5550100");
        config.addTrustedNumber("5550199");
        TrustedSIMConfig sims = TrustedSIMConfig.load(context());
        sims.addToTrustedSIMs(sim("sim-A"));
        ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());

        simInSlot("sim-B");
        assertTrue(config.isDeviceLocked());
        assertEquals(ScreenLockService.class.getName(),
                Shadows.shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("This is the new SIM on " + Build.MODEL, sms.getLastSentTextMessageParams().getText());
        assertEquals("sim-B", sims.getCurrentSIM().simId);

        config.setDeviceLocked(false);
        sms.clearLastSentTextMessageParams();
        simInSlot("sim-A");
        assertFalse(config.isDeviceLocked());
        assertNull(Shadows.shadowOf((Application) context()).getNextStartedService());
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void withNoTrustedSimTheSimInTheSlotIsOnlyRecorded() {
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        config.addTrustedNumber("5550100");
        simInSlot("sim-C");
        assertEquals("sim-C", TrustedSIMConfig.load(context()).getCurrentSIM().simId);
        assertFalse(config.isDeviceLocked());
        assertNull(Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
