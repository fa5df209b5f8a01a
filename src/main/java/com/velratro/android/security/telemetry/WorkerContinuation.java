/*
 * Resuming stores the value given and re-enters TelemetryWorker.waitForFix with this object. It
 * sets the top bit of label while keeping the lower bits, so 1 becomes 0x80000001.
 */
package com.velratro.android.security.telemetry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended call in TelemetryWorker.
 */
public final class WorkerContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final TelemetryWorker worker;

    public WorkerContinuation(TelemetryWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TelemetryWorker.waitForFix(this.worker, this);
    }
}
