package com.velratro.android.security.service;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.location.TrimmedLocation;
import com.velratro.android.security.receiver.LocationChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLocationFetchServiceTest {

    private static Intent report() {
        for (Intent sent : Shadows.shadowOf((Application) context()).getBroadcastIntents()) {
            if ("com.velratro.android.security.LOCATION_REPORT".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void withoutALiveFixTheNewestStoredFixIsReported() throws Exception {
        LocationChangeReceiver receiver = new LocationChangeReceiver();
        for (double latitude : new double[]{12.9, 13.1}) {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(latitude);
            receiver.onReceive(context(), new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
        }

        ServiceController<ForegroundLocationFetchService> controller =
                Robolectric.buildService(ForegroundLocationFetchService.class).create().startCommand(0, 1);
        AntiTheftFixture.until(() -> report() != null);

        assertEquals(13.1, ((TrimmedLocation) report().getSerializableExtra("location")).getLatitude(), 0);
        AntiTheftFixture.until(() -> Shadows.shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
    }
}
