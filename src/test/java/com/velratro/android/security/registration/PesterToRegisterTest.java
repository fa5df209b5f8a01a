package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.common.WorkScheduler;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PesterToRegisterTest {
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    private ShadowAlarmManager.ScheduledAlarm reminder;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        RegistrationFixture.fresh(context);
        WorkScheduler.scheduleBackgroundWork(context);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && PesterToRegister.class.getName().equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                reminder = alarm;
            }
        }
    }

    private List<Notification> fire(SubscriptionType type, long expiresOn) throws Exception {
        notifications.cancelAll();
        RegistrationFixture.store(context, type, expiresOn);
        reminder.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(notifications).getAllNotifications();
    }

    private String text(List<Notification> posted) {
        assertEquals(1, posted.size());
        assertEquals(ProductRegistrationActivity.class.getName(),
                Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        return posted.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void theWeeklyReminderNagsTrialsNearTheirEndAndUnregisteredApps() throws Exception {
        assertNotNull(reminder);
        assertEquals(7 * DAY, reminder.interval);
        long now = System.currentTimeMillis();
        assertEquals(context.getString(2131886665), text(fire(SubscriptionType.TRIAL, now + 2 * DAY)));
        assertEquals(context.getString(2131886664), text(fire(SubscriptionType.UNKNOWN, now + 30 * DAY)));
        assertEquals(context.getString(2131886664), text(fire(SubscriptionType.AFFILIATE, now + 30 * DAY)));
    }

    @Test
    public void aPaidAppOrATrialFarFromItsEndIsLeftAlone() throws Exception {
        long now = System.currentTimeMillis();
        assertTrue(fire(SubscriptionType.PAID, now - DAY).isEmpty());
        assertTrue(fire(SubscriptionType.TRIAL, now + 6 * DAY).isEmpty());
    }
}
