/*
 * The periodic telemetry run started by TelemetryReceiver: queues the "IT" report job.
 */
package com.velratro.android.security.telemetry;

import android.content.Context;

import app.analytics2.DeviceScanner;
import app.common.WorkScheduler;

import work.Runner;

public final class TelemetryReportTask implements Runnable {

    public final Context context;

    public TelemetryReportTask(Context context, Runner runner, DeviceScanner scanner, int kind) {
        this.context = context;
    }

    @Override
    public void run() {
        WorkScheduler.enqueueTelemetry(context, "IT", false);
    }
}
