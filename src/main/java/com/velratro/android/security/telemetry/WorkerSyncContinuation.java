/*
 * Resuming stores the incoming value, sets the top bit of label without touching the lower bits,
 * and calls syncEvents on the same worker with this object.
 */
package com.velratro.android.security.telemetry;

import serialization.JsonSerializer;

import coroutines.ContinuationBase;

/**
 * Holds the state of a suspended syncEvents call in TelemetryWorker.
 */
public final class WorkerSyncContinuation extends ContinuationBase {

    /**
     * Slot for a worker reference that syncEvents can keep across a suspension; invokeSuspend
     * itself never writes it.
     */
    public TelemetryWorker savedWorker;
    public Object result;
    public int label;
    public final TelemetryWorker worker;

    public WorkerSyncContinuation(TelemetryWorker worker, ContinuationBase completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        JsonSerializer serializer = TelemetryWorker.serializer;
        return this.worker.syncEvents(this);
    }
}
