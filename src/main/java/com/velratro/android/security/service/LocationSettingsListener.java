/*
 * Completes a continuation from the outcome of a location-settings task. m logs the failure and
 * passes null. o passes the j() value of the X1.e result when task.g() is true, and Boolean.FALSE
 * otherwise.
 */
package com.velratro.android.security.service;

import android.util.Log;

public final class LocationSettingsListener implements b2.e, b2.d_2 {
    public final N4.f_2 continuation;

    @Override
    public void m(Exception e) {
        Log.e("LocationFetchingService", "Location settings check failed: " + e.getMessage());
        N4.f_2 continuation = this.continuation;
        if (continuation.z()) {
            continuation.j(null, null);
        }
    }

    @Override
    public void o(b2.i_2 task) {
        if (task.g()) {
            boolean canSatisfy = ((X1.e)task.e()).j();
            N4.f_2 continuation = this.continuation;
            if (continuation.z()) {
                continuation.j(canSatisfy, null);
            }
        } else {
            Throwable exception = task.d();
            if (exception != null) {
                exception.getMessage();
            }
            N4.f_2 continuation = this.continuation;
            if (continuation.z()) {
                continuation.j(Boolean.FALSE, null);
            }
        }
    }

    public LocationSettingsListener(N4.f_2 continuation) {
        this.continuation = continuation;
    }
}
