/*
 * Reads the prefs, locationClient and locationCallback fields of LocationTracker. A null location
 * from result.getLastLocation() is ignored entirely.
 */
package com.velratro.android.security.service;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.velratro.android.security.antitheft.location.TrimmedLocation;

/**
 * Trims each location fix, hands it to the owning tracker's history and then passes the tracker's callback to its location client.
 */
public final class TrimmedLocationCallback extends LocationCallback {
    public final LocationTracker owner;

    public TrimmedLocationCallback(LocationTracker locationTracker) {
        this.owner = locationTracker;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location loc = result.getLastLocation();
        LocationTracker tracker = this.owner;
        if (loc != null) {
            TrimmedLocation trimmed = new TrimmedLocation(loc);
            trimmed.toS();
            try {
                // An OutOfMemoryError while appending to the history is caught, so the client call
                // below still runs.
                LocationTracker.appendLocationHistory(tracker, trimmed, tracker.prefs);
            } catch (OutOfMemoryError oom) {
                oom.toString();
            }
            // This runs only for a non-null fix. It removes the tracker's own locationCallback,
            // not this object, and then adds a LocationRemovalListener for the tracker.
            tracker.locationClient
                .removeLocationUpdates(tracker.locationCallback)
                .addOnSuccessListener(new LocationRemovalListener(tracker));
        }
    }
}
