/*
 * Abstract IntentService base whose constructor passes null as the worker thread name.
 */
package com.velratro.android.security.telemetry;

import android.app.IntentService;

public abstract class TelemetryIntentService extends IntentService {

    protected TelemetryIntentService() {
        super(null);
    }
}
