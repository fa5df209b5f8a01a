package com.velratro.android.security.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.common.WorkScheduler;
import app.telemetry.LifecycleDispatcher;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velratro.android.security.registration.RegistrationStatus;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventSyncServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d4c0ffee42");
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void startEventSyncPostsTheEventToTheEventsUrl() throws Exception {
        RegistrationStatus status = RegistrationStatus.load(context);
        status.setK7BuildId("TS-ANDROID-77");
        status.save(context);
        long before = System.currentTimeMillis() / 1000;

        WorkScheduler.startEventSync(context, 5);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(EventSyncService.class.getName(), started.getComponent().getClassName());

        RequestQueue queue = (RequestQueue) LifecycleDispatcher.getInstance(context).state;
        CountDownLatch sent = new CountDownLatch(1);
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                sent.countDown();
            }
        });
        EventSyncService service = Robolectric.buildService(EventSyncService.class, started).create().startCommand(0, 3).get();
        for (int i = 0; i < 200 && sent.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent.await(100, TimeUnit.MILLISECONDS);
        }

        JsonArray received = StubServer.received("/api/v1/clnt/events");
        assertEquals(1, received.size());
        JsonObject event = received.get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals(5, event.get("event_id").getAsInt());
        // event_data travels as a JSON string, not an object.
        assertEquals("TS-ANDROID-77", JsonParser.parseString(event.get("event_data").getAsString()).getAsJsonObject().get("instag").getAsString());
        assertEquals("5e1f00d4c0ffee42", event.get("system_id").getAsString());
        long timestamp = event.get("event_timestamp").getAsLong();
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        // The answer stops the service.
        assertEquals(3, shadowOf(service).getStopSelfId());
    }

    @Test
    public void startWithoutAnEventIdSendsNothing() {
        EventSyncService service = Robolectric.buildService(EventSyncService.class, new Intent()).create().startCommand(0, 4).get();

        assertEquals(4, shadowOf(service).getStopSelfId());
        assertEquals(0, StubServer.received("/api/v1/clnt/events").size());
    }
}
