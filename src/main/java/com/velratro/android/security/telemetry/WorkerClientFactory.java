/*
 * Supplies location clients for TelemetryWorker, creating a new instance from the worker's
 * appContext on every get call, with nothing cached between calls. Both kinds share
 * Dispatchers.DEFAULT, Scheduler.DEFAULT and LocationClient.API, so they differ only in the client
 * class built.
 */
package com.velratro.android.security.telemetry;

import android.content.Context;

import api.ClientApi;
import api.Dispatcher;
import api.Dispatchers;
import api.Scheduler;

import functions.Supplier;

import app.collections.BackupLocationClient;
import app.collections.LocationClient;

import locationapi.LocationApi;

/**
 * Kind 0 builds a LocationClient, any other kind a BackupLocationClient.
 */
public final class WorkerClientFactory implements Supplier {

    /**
     * Any value other than 0 falls to the default branch, so 1 and -5 both yield a
     * BackupLocationClient.
     */
    public final int arityOrKind;
    public final TelemetryWorker worker;

    public WorkerClientFactory(TelemetryWorker worker, int kind) {
        this.arityOrKind = kind;
        this.worker = worker;
    }

    @Override
    public final Object get() {
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        switch (this.arityOrKind) {
            case 0: {
                TelemetryWorker w0 = this.worker;
                // appContext is read at each call, not when the factory is built, so later changes
                // to the worker's field are picked up.
                Context ctx = w0.appContext;
                ClientApi locationApi = LocationApi.API;
                Scheduler scheduler = Scheduler.DEFAULT;
                ClientApi clientApi = LocationClient.API;

                Object locationClient = new LocationClient(ctx, clientApi, dispatcher, scheduler);
                return locationClient;
            }
            default: {
                TelemetryWorker w1 = this.worker;
                Context ctx = w1.appContext;
                ClientApi locationApi = LocationApi.API;
                ClientApi clientApi = LocationClient.API;
                Scheduler scheduler = Scheduler.DEFAULT;
                Object backupLocationClient = new BackupLocationClient(ctx, clientApi, dispatcher, scheduler);
                return backupLocationClient;
            }
        }
    }
}
