/*
 * Handles taps on heads-up notification buttons. It first cancels the notification whose id came
 * in the intent. It then compares the intent action with string resources to open either the USB
 * scan screen or the Wi-Fi alert screen.
 */
package com.velratro.android.security.receiver;

import androidx.core.app.NotificationManagerCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velratro.android.security.R;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;

public class HeadsUpNotificationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is absent, so the cancel then targets id 0.
        int notificationId = intent.getIntExtra("NotificationId", 0);
        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);
        notificationHelper.cancel(null, notificationId);

        if (context.getResources().getString(R.string.SCAN_USB_BTN).equals(intent.getAction())) {
            Intent btnIntent = new Intent(context, ScanNowActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context rather than from an activity.
            btnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(btnIntent);
        } else if (context.getResources().getString(R.string.WIFI_SCAN_BTN).equals(intent.getAction()))
        {
            Intent btnIntent = new Intent(context.getApplicationContext(), WifiAlertActivity.class);
            // Passes the notification's extras on to WifiAlertActivity unchanged.
            btnIntent.putExtras(intent.getExtras());
            btnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(btnIntent);
        } else if (context.getResources().getString(R.string.UPDATE_UNKNOWN_APP_BTN).equals(intent.getAction()))
        {

        }

    }
}
