/*
 * Handles location results for three owners, chosen by kind with the same numbering as
 * ServiceCompletionHandler. LocationRequestHandler creates it with a matching kind and stores it
 * in the owner's callback field before handing it to the owner's fused client. The branches differ
 * in where the history list comes from, which Gson helper and context are used, and how the
 * continuation is completed.
 */
package com.velratro.android.security.service;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.velratro.android.security.antitheft.location.TrimmedLocation;
import com.velratro.android.security.telemetry.TelemetryForegroundService;
import com.velratro.android.security.telemetry.TelemetryWorker;

import app.common.AppUtils;

import java.util.ArrayList;

import kotlinx.coroutines.CancellableContinuation;
import java.util.Collection;

/**
 * Fused location callback: trims each [Location], keeps the last ten in the stored history and resumes the waiting caller.
 */
public final class LocationUpdateCallback extends LocationCallback {
    public final int kind;
    public final Object target;
    public final CancellableContinuation continuation;

    public LocationUpdateCallback(Object target, CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.target = target;
        this.continuation = continuation;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        CancellableContinuation continuation = this.continuation;
        Object target = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The location comes from result.getLastLocation(). Only kind 0 also completes the continuation
                // with null when that location is null; kinds 1 and 2 then do nothing.
                Location fusedLoc = result.getLastLocation();
                if (fusedLoc != null) {
                    TrimmedLocation trimmed = new TrimmedLocation(fusedLoc);
                    trimmed.toS();
                    ForegroundLocationFetchService service = (ForegroundLocationFetchService) target;
                    // Kind 0 adds to a new copy of the history, while kinds 1 and 2 add directly
                    // to the list that getLocationHistory returns.
                    ArrayList historyList = new ArrayList<>((Collection) service.getLocationHistory());
                    // Dropping index 0 at size ten or more before adding keeps ten entries; for
                    // example, 10 entries become 9 after the removal and 10 again after the add.
                    if (historyList.size() >= 10) {
                        historyList.remove(0);
                    }
                    historyList.add(trimmed);
                    // The whole list is serialised and saved under file "Locations", key
                    // "history", replacing the earlier JSON.
                    String jsonString = ForegroundLocationFetchService.GSON.toJson(historyList);
                    AppUtils.putPrefString(service, "Locations", "history", jsonString);
                    // Updates are stopped after the first non-null fix, so each request yields one
                    // location.
                    service.stopLocationUpdates();
                    // Every completion, here and in LocationRequestHandler and
                    // LocationSettingsListener, is guarded by isActive().
                    if (continuation.isActive()) {
                        continuation.resume(trimmed, null);
                    }
                } else if (continuation.isActive()) {
                    continuation.resume(null, null);
                }
                break;
            }
            case 1: {
                Location fusedLoc = result.getLastLocation();
                if (fusedLoc != null) {
                    TrimmedLocation trimmed = new TrimmedLocation(fusedLoc);
                    trimmed.toS();
                    TelemetryForegroundService service = (TelemetryForegroundService) target;
                    ArrayList historyList = service.getLocationHistory();
                    if (historyList.size() >= 10) {
                        historyList.remove(0);
                    }
                    historyList.add(trimmed);
                    String jsonString = TelemetryForegroundService.GSON.toJson(historyList);
                    AppUtils.putPrefString(service, "Locations", "history", jsonString);
                    service.stopLocationUpdates();
                    if (continuation.isActive()) {
                        continuation.resume(trimmed, null);
                    }
                }
                break;
            }
            default: {
                Location fusedLoc = result.getLastLocation();
                if (fusedLoc != null) {
                    TrimmedLocation trimmed = new TrimmedLocation(fusedLoc);
                    trimmed.toS();
                    TelemetryWorker worker = (TelemetryWorker) target;
                    ArrayList historyList = worker.getLocationHistory();
                    if (historyList.size() >= 10) {
                        historyList.remove(0);
                    }
                    historyList.add(trimmed);
                    String jsonString = TelemetryWorker.gsonHelper.toJson(historyList);
                    // The worker branch writes through worker.appContext and completes with
                    // resumeWith(trimmed) instead of resume(trimmed, null).
                    AppUtils.putPrefString(worker.appContext, "Locations", "history", jsonString);
                    worker.stopLocationUpdates();
                    if (continuation.isActive()) {
                        continuation.resumeWith(trimmed);
                    }
                }
                break;
            }
        }
    }
}
