/*
 * Completes a continuation from the outcome of a location-settings task. onFailure logs the failure
 * and passes null. onComplete passes whether the LocationSettingsResponse reports location as usable
 * when the task succeeded, and Boolean.FALSE otherwise.
 */
package com.velratro.android.security.service;

import android.util.Log;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuation;

public final class LocationSettingsListener implements OnFailureListener, OnCompleteListener {
    public final CancellableContinuation continuation;

    @Override
    public void onFailure(Exception e) {
        Log.e("LocationFetchingService", "Location settings check failed: " + e.getMessage());
        CancellableContinuation continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resume(null, null);
        }
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            boolean canSatisfy = ((LocationSettingsResponse)task.getResult()).getLocationSettingsStates().isLocationUsable();
            CancellableContinuation continuation = this.continuation;
            if (continuation.isActive()) {
                continuation.resume(canSatisfy, null);
            }
        } else {
            Throwable exception = task.getException();
            if (exception != null) {
                exception.getMessage();
            }
            CancellableContinuation continuation = this.continuation;
            if (continuation.isActive()) {
                continuation.resume(Boolean.FALSE, null);
            }
        }
    }

    public LocationSettingsListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
}
