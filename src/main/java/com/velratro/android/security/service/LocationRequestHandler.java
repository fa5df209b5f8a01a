/*
 * A Function1 whose invoke ignores its argument and, for the owner chosen by kind, either hands a
 * LocationUpdateCallback to the owner's fused client or completes the continuation with null. It
 * builds the callback with the same kind, owner and continuation and stores it on the owner first.
 * Kind numbering matches LocationUpdateCallback and ServiceCompletionHandler. It always returns
 * Unit.INSTANCE.
 */
package com.velratro.android.security.service;

import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.velratro.android.security.telemetry.TelemetryForegroundService;
import com.velratro.android.security.telemetry.TelemetryWorker;

import app.common.WorkScheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class LocationRequestHandler implements Function1 {
    public final int kind;
    public final Object target;
    public final CancellableContinuation continuation;
    public final LocationRequest request;

    /**
     * This constructor fixes kind at 0, so the target is always a ForegroundLocationFetchService.
     */
    public LocationRequestHandler(ForegroundLocationFetchService fetchService, CancellableContinuation continuation, LocationRequest request) {
        this.kind = 0;
        this.target = fetchService;
        this.continuation = continuation;
        this.request = request;
    }

    @Override
    public final Object invoke(Object settingsResult) {
        switch (this.kind) {
            case 0: {
                String[] PERMISSIONS = ForegroundLocationFetchService.LOCATION_PERMISSIONS;
                ForegroundLocationFetchService fetchService = (ForegroundLocationFetchService)this.target;
                // The callback is registered only when countGrantedPermissions returns 0 for the
                // owner's LOCATION_PERMISSIONS. Any other count is logged as denied, and the
                // continuation, if isActive() allows, receives null.
                if (WorkScheduler.countGrantedPermissions(fetchService, PERMISSIONS) == 0) {
                    LocationUpdateCallback callback = new LocationUpdateCallback(fetchService, this.continuation, 0);
                    fetchService.locationCallback = callback;
                    FusedLocationProviderClient fusedClient = fetchService.fusedClient;
                    // The request, the callback and the main Looper are passed to
                    // fusedClient.requestLocationUpdates
                    // after the callback has been stored in locationCallback.
                    fusedClient.requestLocationUpdates(this.request, callback, Looper.getMainLooper());
                } else {
                    Log.w("LocationFetchingService", "Location permission denied.");
                    if (this.continuation.isActive()) {
                        continuation.resume(null, null);
                    }
                }

                return Unit.INSTANCE;
            }
            case 1: {
                String[] PERMISSIONS = TelemetryForegroundService.LOCATION_PERMISSIONS;
                TelemetryForegroundService foregroundService = (TelemetryForegroundService)this.target;
                // Kind 1 follows the same steps for TelemetryForegroundService, storing the
                // callback in its locationCallback field.
                if (WorkScheduler.countGrantedPermissions(foregroundService, PERMISSIONS) == 0) {
                    LocationUpdateCallback callback = new LocationUpdateCallback(foregroundService, this.continuation, 1);
                    foregroundService.locationCallback = callback;
                    FusedLocationProviderClient fusedClient = foregroundService.fusedClient;
                    fusedClient.requestLocationUpdates(this.request, callback, Looper.getMainLooper());
                } else {
                    Log.w("TelemetryFGService", "Location permission denied \u2014 using history.");
                    if (this.continuation.isActive()) {
                        continuation.resume(null, null);
                    }
                }

                return Unit.INSTANCE;
            }
            default: {
                // The worker is checked through its appContext, and its client is fetched from
                // fusedClientLazy and cast to FusedLocationProviderClient for the call.
                if (WorkScheduler.countGrantedPermissions(((TelemetryWorker)this.target).appContext, TelemetryWorker.locationPermissions) == 0) {
                    TelemetryWorker worker = (TelemetryWorker)this.target;
                    LocationUpdateCallback locationListener = new LocationUpdateCallback(worker, this.continuation, 2);
                    worker.locationListener = locationListener;
                    FusedLocationProviderClient fusedClient = (FusedLocationProviderClient)((TelemetryWorker)this.target).fusedClientLazy.getValue();
                    LocationRequest req = this.request;
                    fusedClient.requestLocationUpdates(req, locationListener, Looper.getMainLooper());
                } else {
                    Log.w("TelemetryWorker", "Location permission denied - using history.");
                    // The worker's continuation is completed with resumeWith(null) rather than
                    // resume(null, null), matching the resumeWith call in LocationUpdateCallback.
                    if (this.continuation.isActive()) {
                        CancellableContinuation continuation = this.continuation;
                        continuation.resumeWith(null);
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Here the request comes before the continuation, the reverse of the kind-0 constructor, so
     * the argument order matters when editing call sites.
     */
    public LocationRequestHandler(Object target, LocationRequest request, CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
        this.continuation = continuation;
    }
}
