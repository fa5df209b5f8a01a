/*
 * Failure listener of LocationTracker's settings check: when the settings can be fixed by the user
 * (a ResolvableApiException), it shows the system dialog for that over the tracker's backup
 * activity, whose onActivityResult receives request 103.
 */
package com.velratro.android.security.service;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class LocationSettingsFailureListener implements OnFailureListener {
    public final LocationTracker tracker;

    public LocationSettingsFailureListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(tracker.backupPrefs, 103);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        }
    }
}
