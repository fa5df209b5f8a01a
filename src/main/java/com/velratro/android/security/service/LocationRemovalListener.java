/*
 * Success listener of the location-update removal that TrimmedLocationCallback makes once it has
 * stored a fix: it only logs that the tracker's updates have stopped.
 */
package com.velratro.android.security.service;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationRemovalListener implements OnSuccessListener<Void> {
    public final LocationTracker tracker;

    public LocationRemovalListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(Void unused) {
        Log.d(tracker.TAG, "Location updates removed");
    }
}
