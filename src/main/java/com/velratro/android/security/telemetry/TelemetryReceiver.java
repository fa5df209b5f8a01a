/*
 * Reacts to any broadcast without reading the intent. It builds a runner and a DeviceScanner from
 * the context and queues a TelemetryReportTask of kind 11 on the runner's executor, so onReceive
 * returns without doing the work itself.
 */
package com.velratro.android.security.telemetry;

import app.analytics2.DeviceScanner;

import work.Runner;
import work.RunnerFactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TelemetryReceiver extends BroadcastReceiver {
    public TelemetryReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Runner runner = RunnerFactory.create(context);
        DeviceScanner scanner = new DeviceScanner(context);
        runner.executor().execute(new TelemetryReportTask(context, runner, scanner, 11));
    }
}
