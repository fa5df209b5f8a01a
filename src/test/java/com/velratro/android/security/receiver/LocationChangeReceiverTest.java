package com.velratro.android.security.receiver;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.location.TrimmedLocation;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocationChangeReceiverTest {

    @Before
    public void setUp() throws Exception {
        AntiTheftFixture.paidInstall();
    }

    static Location fix(double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.5);
        location.setTime(1700000000000L);
        return location;
    }

    @Test
    public void providerChangesAreMirroredIntoTheConfig() throws Exception {
        LocationManager manager = context().getSystemService(LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new LocationChangeReceiver().onReceive(context(), new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertFalse(AntiTheftFixture.reloaded().isGpsTurnOn());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new LocationChangeReceiver().onReceive(context(), new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertTrue(AntiTheftFixture.reloaded().isGpsTurnOn());
    }

    @Test
    public void fixesAreKeptAsAHistoryOfTenAndSendHistoryAnswersWithTheNewest() throws Exception {
        LocationChangeReceiver receiver = new LocationChangeReceiver();
        for (int i = 1; i <= 11; i++) {
            // The location updates' PendingIntent, as LocationManager fills it.
            receiver.onReceive(context(), new Intent(context(), LocationChangeReceiver.class)
                    .putExtra(LocationManager.KEY_LOCATION_CHANGED, fix(i)));
        }
        List<TrimmedLocation> history = receiver.loadLocationHistory(context());
        assertEquals(10, history.size());
        assertEquals(2.0, history.get(0).getLatitude(), 0);
        assertEquals(11.0, history.get(9).getLatitude(), 0);

        receiver.onReceive(context(), new Intent(context(), LocationChangeReceiver.class).putExtra("send_history", true));
        List<Intent> sent = Shadows.shadowOf((Application) context()).getBroadcastIntents();
        Intent report = sent.get(sent.size() - 1);
        assertEquals("com.velratro.android.security.LOCATION_REPORT", report.getAction());
        assertEquals(11.0, ((TrimmedLocation) report.getSerializableExtra("location")).getLatitude(), 0);
    }
}
