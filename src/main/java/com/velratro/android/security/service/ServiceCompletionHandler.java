/*
 * A Function1 whose invoke ignores its argument and calls stopLocationUpdates on a target chosen
 * by kind: 0 is ForegroundLocationFetchService, 1 is TelemetryForegroundService, and any other
 * value is TelemetryWorker. A target of the wrong type makes the cast throw ClassCastException. It
 * always returns Unit.INSTANCE.
 */
package com.velratro.android.security.service;

import com.velratro.android.security.telemetry.TelemetryForegroundService;
import com.velratro.android.security.telemetry.TelemetryWorker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServiceCompletionHandler implements Function1 {
    public final int kind;
    public final Object target;

    public ServiceCompletionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object cause) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ((ForegroundLocationFetchService) target).stopLocationUpdates();
                return unit;
            }
            case 1: {
                ((TelemetryForegroundService) target).stopLocationUpdates();
                return unit;
            }
            default: {
                ((TelemetryWorker) target).stopLocationUpdates();
                return unit;
            }
        }
    }
}
