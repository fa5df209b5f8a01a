/*
 * Resuming stores the incoming value, sets the top bit of label and calls doWork again with this
 * object, so doWork picks up from the fields kept here.
 */
package com.velratro.android.security.telemetry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended doWork call in TelemetryWorker.
 */
public final class WorkerCheckContinuation extends ContinuationImpl {

    /**
     * Slots for values doWork keeps across a suspension; this class itself writes only result and
     * label.
     */
    public TelemetryWorker savedWorker;
    public String savedText;
    public boolean savedFlag;
    public Object result;
    public int label;

    public final TelemetryWorker worker;

    public WorkerCheckContinuation(TelemetryWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
