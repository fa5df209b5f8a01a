/*
 * Resuming stores the incoming value, sets the top bit of label without touching the lower bits,
 * and calls syncEvents on the same worker with this object.
 */
package com.velratro.android.security.telemetry;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended syncEvents call in TelemetryWorker.
 */
public final class WorkerSyncContinuation extends ContinuationImpl {

    /**
     * Slot for a worker reference that syncEvents can keep across a suspension; invokeSuspend
     * itself never writes it.
     */
    public TelemetryWorker savedWorker;
    public Object result;
    public int label;
    public final TelemetryWorker worker;

    public WorkerSyncContinuation(TelemetryWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Gson serializer = TelemetryWorker.gsonHelper;
        return this.worker.syncEvents(this);
    }
}
