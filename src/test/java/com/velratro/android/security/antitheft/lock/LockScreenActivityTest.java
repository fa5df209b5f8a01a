package com.velratro.android.security.antitheft.lock;

import static com.velratro.android.security.antitheft.AntiTheftFixture.click;
import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.sim.SimInfo;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.TrustedSIMConfig;
import com.velratro.android.security.antitheft.tracker.TrackerService;
import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private AntiTheftConfig config;

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
        config = AntiTheftFixture.registered("1234");
        K7Application.isTestMode = false;
    }

    private static ShadowApplication app() {
        return Shadows.shadowOf((Application) context());
    }

    private static void enter(LockScreenActivity screen, String pin) {
        screen.pinInput.setText(pin);
        click(screen, "Unlock");
    }

    @Test
    public void lockDeviceShowsTheLockScreenUntilUnlocked() throws Exception {
        ScreenLockService.lockDevice(context());
        assertTrue(AntiTheftFixture.reloaded().isDeviceLocked());
        Intent service = app().getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());

        ScreenLockService lock = Robolectric.buildService(ScreenLockService.class, service).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        ScreenLockService.unlockDevice(context());
        Intent stop = app().getNextStartedService();
        assertEquals(TrackerService.class.getName(), stop.getComponent().getClassName());
        assertEquals("StopAlarm", stop.getAction());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Shadows.shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void wrongPinsAreCountedAndTheTenthWipesWhenWipeIsOnWithAdminRights() throws Exception {
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        DevicePolicyManager dpm = context().getSystemService(DevicePolicyManager.class);
        for (int i = 0; i < 10; i++) {
            enter(screen, "0000");
        }
        assertEquals(screen.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Shadows.shadowOf(dpm).getWipeCalledTimes());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        config.setWipeOnRepeatedWrongPIN(true);
        Shadows.shadowOf(dpm).setActiveAdmin(new ComponentName(context(), DeviceSecurityAdminReceiver.class));
        new DeviceSecurityAdminReceiver().onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertTrue(config.isAdminRights());
        screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        for (int i = 0; i < 9; i++) {
            enter(screen, "0000");
        }
        assertEquals(screen.getString(R.string.enter_correct_pin) + " (1" + screen.getString(R.string.chances_left) + ".)",
                screen.messageView.getText().toString());
        assertEquals(0, Shadows.shadowOf(dpm).getWipeCalledTimes());
        enter(screen, "0000");
        assertEquals(1, Shadows.shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void theRightPinUnlocksStopsTheAlarmAndTrustsTheCurrentSim() throws Exception {
        config.setDeviceLocked(true);
        TrustedSIMConfig sims = TrustedSIMConfig.load(context());
        SimInfo current = sims.getFreshSIM();
        current.simId = current.serialNumber = "sim-B";
        sims.setCurrentSIM(current);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

        enter(screen, "1234");
        assertFalse(AntiTheftFixture.reloaded().isDeviceLocked());
        Intent stop = app().getNextStartedService();
        assertEquals(TrackerService.class.getName(), stop.getComponent().getClassName());
        assertEquals("StopAlarmByPIN", stop.getAction());
        assertTrue(sims.contains(current));
        assertTrue(screen.isFinishing());
    }
}
