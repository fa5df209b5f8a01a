package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;

import app.common.WorkScheduler;
import app.database.SecurityDbHelper;

import com.velratro.android.security.network_monitor.NetworkUpdateRequestReceiver;

import host.Host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsageSyncTaskTest.Traffic.class)
public class UsageSyncTaskTest {

    /** Per-uid byte counters, {received, sent}; a uid not set reads as unsupported (-1). */
    @Implements(TrafficStats.class)
    public static class Traffic {
        static final Map<Integer, long[]> counters = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            long[] bytes = counters.get(uid);
            return bytes == null ? -1 : bytes[0];
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            long[] bytes = counters.get(uid);
            return bytes == null ? -1 : bytes[1];
        }
    }

    public static final int UID = 10123;

    /** Installs "Chat" (com.example.chat) under UID. */
    public static void installChat(Application app) {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.uid = UID;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
    }

    private Application app;
    private SecurityDbHelper store;

    @Before
    public void setUp() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        store = new SecurityDbHelper(app, "network_db", null, 1, 2);
        Traffic.counters.clear();
        installChat(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The alarm that starts NetworkUpdateRequestReceiver, as now scheduled. */
    private static ShadowAlarmManager.ScheduledAlarm usageAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && NetworkUpdateRequestReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(ShadowAlarmManager alarms, long lastUpdatedBefore) throws InterruptedException {
        alarms.fireAlarm(usageAlarm(alarms));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver runs the task on its own thread: wait for the uid's new reading.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            UidState state = store.getReadStatus(UID);
            if (state != null && state.lastUpdated > lastUpdatedBefore) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void quarterHourAlarmStoresEachAppsDailyDeltasAfterItsFirstReading() throws Exception {
        WorkScheduler.scheduleBackgroundWork(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm usage = usageAlarm(alarms);
        assertNotNull(usage);
        assertEquals(15 * 60 * 1000L, usage.getIntervalMs());

        Traffic.counters.put(UID, new long[]{1000, 400});
        fire(alarms, -1);
        UidState first = store.getReadStatus(UID);
        assertEquals(1000, first.lastRxBytes);
        DailyUsage day = store.getNetworkLog(first.recordId);
        assertEquals(0, day.rxSnapshot + day.txSnapshot + day.rxBytes + day.txBytes);

        Thread.sleep(2);
        Traffic.counters.put(UID, new long[]{1600, 700});
        fire(alarms, first.lastUpdated);
        UidState second = store.getReadStatus(UID);
        assertEquals(first.recordId, second.recordId);
        day = store.getNetworkLog(second.recordId);
        assertEquals("com.example.chat", day.packageName);
        assertEquals(600, day.rxSnapshot);
        assertEquals(300, day.txSnapshot);
        assertEquals(0, day.rxBytes + day.txBytes);
        assertEquals(1, second.flags);
    }

    @Test
    public void resetCountersNewDaysAndUnreadableUidsFollowTheirRules() {
        Traffic.counters.put(UID, new long[]{5000, 5000});
        new UsageSyncTask(app, 0).run();
        // After a counter reset the whole current count is the delta.
        Traffic.counters.put(UID, new long[]{1200, 100});
        new UsageSyncTask(app, 0).run();
        UidState state = store.getReadStatus(UID);
        DailyUsage today = store.getNetworkLog(state.recordId);
        assertEquals(1200, today.rxSnapshot);
        assertEquals(100, today.txSnapshot);

        // A reading on a later day starts a new row for that day; the old one keeps its bytes.
        store.getWritableDatabase().execSQL("UPDATE network_logs SET log_date = log_date - 1");
        Traffic.counters.put(UID, new long[]{1300, 150});
        new UsageSyncTask(app, 0).run();
        List<DailyUsage> days = store.getNetworkLogs(UID);
        assertEquals(2, days.size());
        assertEquals(1200, days.get(0).rxSnapshot);
        assertEquals(100, days.get(1).rxSnapshot);
        assertEquals(50, days.get(1).txSnapshot);

        // A uid whose counters cannot be read gets no state at all.
        assertNull(store.getReadStatus(app.getApplicationInfo().uid));
    }
}
