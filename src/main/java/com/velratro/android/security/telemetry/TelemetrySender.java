/*
 * Sends telemetry reports: report queues one TelemetryRequest on the app's request queue. The
 * constructor hands the application context to the requests' headers and the JSON builders.
 */
package com.velratro.android.security.telemetry;

import android.content.Context;
import android.util.Log;

import app.tasks.CallbackAdapter;
import app.telemetry.ApiRequest;
import app.telemetry.LifecycleDispatcher;
import app.telemetry.TelemetryRequest;

import com.android.volley.RequestQueue;

import java.util.List;

public final class TelemetrySender {

    /** Holds the telemetry field list that TelemetryRequest loads before building the report. */
    public final CallbackAdapter builder;

    public TelemetrySender(Context context) {
        ApiRequest.appContext = context.getApplicationContext();
        CallbackAdapter.appContext = ApiRequest.appContext;
        builder = new CallbackAdapter(0);
    }

    /** Queues a report of mode (IT, OD, RT or RTURL); a 200 reply removes the masters sent. */
    public void report(List events, List masterIds, TelemetryData appInfo, DeviceInfo deviceInfo,
            String mode, boolean dsmUpdate, List urlEvents) {
        TelemetryRequest request = new TelemetryRequest(this,
                response -> Log.d("TelemetrySender", "Telemetry " + mode + " sent"),
                error -> Log.e("TelemetrySender", "Telemetry " + mode + " failed: " + error),
                events, appInfo, deviceInfo, mode, dsmUpdate, urlEvents, masterIds);
        ((RequestQueue) LifecycleDispatcher.getInstance(ApiRequest.appContext).state).add(request);
    }
}
