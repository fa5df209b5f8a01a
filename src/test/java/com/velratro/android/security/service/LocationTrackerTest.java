package com.velratro.android.security.service;

import static org.junit.Assert.*;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationResult;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.TheftProtectionMoreSettingsActivity;
import com.velratro.android.security.antitheft.location.TrimmedLocation;
import com.velratro.android.security.receiver.LocationChangeReceiver;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    @Test
    public void aFixFromTheFusedClientIsStoredOnce() {
        AntiTheftFixture.registered("1234");
        TheftProtectionMoreSettingsActivity screen =
                Robolectric.buildActivity(TheftProtectionMoreSettingsActivity.class).setup().get();
        LocationTracker tracker = new LocationTracker(screen, screen);

        Location first = new Location(LocationManager.FUSED_PROVIDER);
        first.setLatitude(12.9);
        Location last = new Location(LocationManager.FUSED_PROVIDER);
        last.setLatitude(13.1);
        tracker.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(first, last)));

        List<TrimmedLocation> history = new LocationChangeReceiver().loadLocationHistory(screen);
        assertEquals(1, history.size());
        assertEquals(13.1, history.get(0).getLatitude(), 0);
    }
}
