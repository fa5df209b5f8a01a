package com.velratro.android.security.antitheft.tracker;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.lock.LockScreenActivity;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrackerMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        config.setEnabled(true);
        config.save(context());
        K7Application.isTestMode = false;
        // The device's alarm tone, as the host's media store holds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        TrackerService.stopAlarm();
    }

    private static ShadowApplication app() {
        return Shadows.shadowOf((Application) context());
    }

    /** Delivers a push message the way the host does: a started MESSAGING_EVENT with the message's fields. */
    private static void push(String... fields) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        message.putExtra("from", "tracker");
        for (int i = 0; i < fields.length; i += 2) {
            message.putExtra(fields[i], fields[i + 1]);
        }
        String service = context().getPackageManager().resolveService(message, 0).serviceInfo.name;
        assertEquals(TrackerMessagingService.class.getName(), service);
        Robolectric.buildService(TrackerMessagingService.class, message).create().startCommand(0, 1);
    }

    /** Runs the next started service, which must be of this class. */
    private static void runNext(Class<?> type) {
        Intent started = app().getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService((Class) type, started).create().startCommand(0, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockAndAlarmLockTheDeviceAndSoundUntilUnlock() throws Exception {
        push("data", "{\"Lock\":true,\"Alarm\":true}");
        runNext(TrackerService.class);
        assertTrue(AntiTheftFixture.reloaded().isDeviceLocked());
        assertTrue(TrackerService.alarmPlayer.isPlaying());
        runNext(ScreenLockService.class);
        assertEquals(LockScreenActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        push("Unlock", "true");
        assertFalse(AntiTheftFixture.reloaded().isDeviceLocked());
        Intent stop = app().getNextStartedService();
        assertEquals("StopAlarm", stop.getAction());
        Robolectric.buildService(TrackerService.class, stop).create().startCommand(0, 1);
        assertNull(TrackerService.alarmPlayer);
        assertNotEquals(Boolean.TRUE, DeviceTrackingStatus.load(context()).shouldLock());
    }

    @Test
    public void aMalformedMessageLocksNothing() throws Exception {
        push("data", "{Lock");
        runNext(TrackerService.class);
        assertFalse(AntiTheftFixture.reloaded().isDeviceLocked());
        assertNull(TrackerService.alarmPlayer);
        assertNull(app().getNextStartedService());
    }
}
