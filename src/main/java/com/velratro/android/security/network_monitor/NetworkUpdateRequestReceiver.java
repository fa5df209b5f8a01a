/*
 * Handles every broadcast it receives, ignoring the intent, by starting a fresh thread that runs a
 * UsageSyncTask with this context, so the work stays off the main thread.
 */
package com.velratro.android.security.network_monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.UsageSyncTask;

public class NetworkUpdateRequestReceiver extends BroadcastReceiver {
    public NetworkUpdateRequestReceiver() {
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        new Thread(new UsageSyncTask(context, 0)).start();
    }
}
