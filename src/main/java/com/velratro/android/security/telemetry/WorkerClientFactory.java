/*
 * Supplies location clients for TelemetryWorker, creating a new instance from the worker's
 * appContext on every invoke call, with nothing cached between calls. Both kinds share
 * Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS and LocationServices.API, so they
 * differ only in the client class built.
 */
package com.velratro.android.security.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.LocationServices;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 builds a FusedLocationProviderClient, any other kind a SettingsClient.
 */
public final class WorkerClientFactory implements Function0<Object> {

    /**
     * Any value other than 0 falls to the default branch, so 1 and -5 both yield a
     * SettingsClient.
     */
    public final int arityOrKind;
    public final TelemetryWorker worker;

    public WorkerClientFactory(TelemetryWorker worker, int kind) {
        this.arityOrKind = kind;
        this.worker = worker;
    }

    @Override
    public final Object invoke() {
        Api.ApiOptions.NoOptions dispatcher = Api.ApiOptions.NO_OPTIONS;
        switch (this.arityOrKind) {
            case 0: {
                TelemetryWorker w0 = this.worker;
                // appContext is read at each call, not when the factory is built, so later changes
                // to the worker's field are picked up.
                Context ctx = w0.appContext;
                Api locationApi = LocationServices.API;
                GoogleApi.Settings scheduler = GoogleApi.Settings.DEFAULT_SETTINGS;
                Api clientApi = LocationServices.API;

                Object locationClient = LocationServices.getFusedLocationProviderClient(ctx);
                return locationClient;
            }
            default: {
                TelemetryWorker w1 = this.worker;
                Context ctx = w1.appContext;
                Api locationApi = LocationServices.API;
                Api clientApi = LocationServices.API;
                GoogleApi.Settings scheduler = GoogleApi.Settings.DEFAULT_SETTINGS;
                Object backupLocationClient = LocationServices.getSettingsClient(ctx);
                return backupLocationClient;
            }
        }
    }
}
