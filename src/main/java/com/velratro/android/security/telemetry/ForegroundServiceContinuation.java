/*
 * Resuming records the value it was given and re-enters
 * TelemetryForegroundService.fetchLocationSuspend with this same object, so that method continues
 * from the state stored here.
 */
package com.velratro.android.security.telemetry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended call in TelemetryForegroundService.
 */
public final class ForegroundServiceContinuation extends ContinuationImpl {

    public TelemetryForegroundService savedService;
    public Object result;
    public int label;
    public final TelemetryForegroundService service;

    public ForegroundServiceContinuation(TelemetryForegroundService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the top bit and keeps the step number below it; for
        // example, 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return TelemetryForegroundService.fetchLocationSuspend(this.service, this);
    }
}
