/*
 * Receiver registration and permission checks that work on every API level, as androidx's newer
 * ContextCompat offers (the served androidx core predates its registerReceiver with flags).
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class ReceiverCompat {

    /** Registers receiver; flags (e.g. Context.RECEIVER_NOT_EXPORTED) apply from Android 8 on. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.registerReceiver(receiver, filter, permission, null, flags);
        }
        return context.registerReceiver(receiver, filter, permission, null);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
