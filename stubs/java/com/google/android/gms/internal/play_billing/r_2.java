// Stand-in for Play Billing's internal logger (Play Billing is not served).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class r_2 {
    public static void i(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
