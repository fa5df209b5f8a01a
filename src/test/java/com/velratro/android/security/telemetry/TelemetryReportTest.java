package com.velratro.android.security.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.ads.EventDbHelper;
import app.db.entity.EventDetails;
import app.db.entity.EventMaster;
import app.telemetry.LifecycleDispatcher;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

import host.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TelemetryReportTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        Host.boot();
        AppDatabase.instance = null;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d4c0ffee42");
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        background.shutdownNow();
        AppDatabase.instance = null;
    }

    private <T> T inBackground(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    /** Stores one detected file under a finished (status 2) master, as a scan does; returns the master id. */
    private int storeDetection() throws Exception {
        EventDbHelper helper = new EventDbHelper(context);
        int master = (int) (long) inBackground(() -> helper.insertEventMaster(new EventMaster(3, 2, "apk")));
        EventDetails details = new EventDetails(master, 3, "44d88612fea8a8f36de82e1278abb02f", 68L, "eicar.com", "",
                "/sdcard/Download/eicar.com", "", "", "eicar.com", false, null, "EICAR-Test", "", false, false,
                "internal", "", "");
        inBackground(() -> { EventDbHelper.insertEventDetails(details); return null; });
        return master;
    }

    /** Runs start, then waits until the app's request queue has finished sending one request. */
    private void awaitRequest(Runnable start, int seconds) throws InterruptedException {
        RequestQueue queue = (RequestQueue) LifecycleDispatcher.getInstance(context).state;
        CountDownLatch sent = new CountDownLatch(1);
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                sent.countDown();
            }
        };
        queue.addRequestEventListener(listener);
        start.run();
        boolean finished = false;
        for (int i = 0; i < seconds * 10 && !finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            finished = sent.await(100, TimeUnit.MILLISECONDS);
        }
        queue.removeRequestEventListener(listener);
        assertTrue("no request sent", finished);
    }

    private JsonObject lastReport() {
        JsonArray received = StubServer.received("/api/submit");
        return received.get(received.size() - 1).getAsJsonObject();
    }

    private static Intent trigger(String type) {
        return new Intent().putExtra("TriggerType", type).putExtra("IsDSMUpdate", true);
    }

    @Test
    public void serviceSendsStoredEventsAndDeletesThemOnHttp200() throws Exception {
        storeDetection();
        ServiceController<TelemetryService> service = Robolectric.buildService(TelemetryService.class).create();

        awaitRequest(() -> service.startCommand(0, 1), 20);

        JsonObject entry = lastReport();
        JsonObject report = entry.getAsJsonObject("body");
        assertFalse(entry.get("x-k7sysid").getAsString().isEmpty());
        assertEquals("IT", report.get("Mode").getAsString());
        assertFalse(report.get("isDSMUpdate").getAsBoolean());
        assertTrue(report.has("K7AppInfo"));
        assertTrue(report.getAsJsonObject("DeviceInfo").has("modelName"));
        assertEquals(1, report.getAsJsonArray("Events").size());
        assertFalse(report.has("URLEvents"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The 200 reply removed what was sent.
        assertTrue(inBackground(EventDbHelper::getEventMasters).isEmpty());
        assertTrue(inBackground(EventDbHelper::getEventDetails).isEmpty());
        // An IT report arms the next one, 4 hours on.
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            armed |= fired.getComponent() != null && fired.getComponent().getClassName().equals(TelemetryReceiver.class.getName())
                    && alarm.getTriggerAtMs() > System.currentTimeMillis() + 4 * 3600_000L - 60_000L;
        }
        assertTrue(armed);
    }

    @Test
    public void disabledFieldIsLeftOutAndUnsentRowsStay() throws Exception {
        int master = storeDetection();
        inBackground(() -> {
            AppDatabase.instance.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO TelemetryFieldList (fieldName, visibility, fieldStatus) VALUES (?, 1, 0)",
                    new Object[]{context.getString(com.velratro.android.security.R.string.feature_gps)});
            return null;
        });
        StubServer.stop();

        awaitRequest(() -> Robolectric.buildService(TelemetryService.class).create().startCommand(0, 1), 20);
        // The server was down: nothing was deleted.
        assertEquals(Collections.singletonList(master), inBackground(EventDbHelper::getEventMasters));

        StubServer.start();
        awaitRequest(() -> Robolectric.buildService(TelemetryForegroundService.class, trigger("OD")).create().startCommand(0, 2), 60);
        JsonObject deviceInfo = lastReport().getAsJsonObject("body").getAsJsonObject("DeviceInfo");
        assertFalse(deviceInfo.has("location"));
        assertTrue(deviceInfo.has("modelName"));
    }

    @Test
    public void alarmQueuesTheItWorkerWhichSendsTheStoredLocation() throws Exception {
        context.getSharedPreferences("Locations", 0).edit()
                .putString("history", "[{\"latitude\":12.97163,\"longitude\":77.59456,\"accuracy\":5.0,\"time\":1}]").commit();

        new TelemetryReceiver().onReceive(context, new Intent());
        List<WorkInfo> queued = Collections.emptyList();
        for (int i = 0; i < 100 && queued.isEmpty(); i++) {
            Thread.sleep(50);
            queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork("telemetry_IT").get();
        }
        assertEquals(1, queued.size());

        // Runs the worker as WorkManager would, with the input the app queues for this trigger.
        WorkerParameters params = new WorkerParameters(queued.get(0).getId(),
                new Data.Builder().putString("TriggerType", "IT").putBoolean("IsDSMUpdate", false).build(),
                new ArrayList<>(), new WorkerParameters.RuntimeExtras(), 0, background,
                new WorkManagerTaskExecutor(background), null, null, null);
        awaitRequest(() -> new TelemetryWorker(context, params).startWork(), 60);

        JsonObject report = lastReport().getAsJsonObject("body");
        assertEquals("IT", report.get("Mode").getAsString());
        JsonObject location = report.getAsJsonObject("DeviceInfo").getAsJsonObject("location");
        assertEquals("12.9716", location.get("lat").getAsString());
        assertEquals("77.5946", location.get("lon").getAsString());
    }

    @Test
    public void onDemandAndRealTimeTriggersSendOnlyWithEvents() throws Exception {
        new EventDbHelper(context);
        TelemetryForegroundService idle = Robolectric.buildService(TelemetryForegroundService.class, trigger("OD")).create().startCommand(0, 1).get();
        for (int i = 0; i < 600 && !shadowOf(idle).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(shadowOf(idle).isStoppedBySelf());
        assertEquals(0, StubServer.received("/api/submit").size());

        storeDetection();
        awaitRequest(() -> Robolectric.buildService(TelemetryForegroundService.class, trigger("OD")).create().startCommand(0, 1), 60);
        JsonObject report = lastReport().getAsJsonObject("body");
        assertEquals("OD", report.get("Mode").getAsString());
        assertEquals(1, report.getAsJsonArray("Events").size());
        // No field list stored: the location section is sent; OD leaves out the device state.
        assertTrue(report.getAsJsonObject("DeviceInfo").has("location"));
        assertFalse(report.getAsJsonObject("DeviceInfo").has("devRooted"));
        assertTrue(inBackground(EventDbHelper::getEventMasters).isEmpty());

        storeDetection();
        awaitRequest(() -> Robolectric.buildService(TelemetryForegroundService.class, trigger("RT")).create().startCommand(0, 2), 60);
        report = lastReport().getAsJsonObject("body");
        assertEquals("RT", report.get("Mode").getAsString());
        assertTrue(report.getAsJsonObject("DeviceInfo").has("devRooted"));
    }
}
