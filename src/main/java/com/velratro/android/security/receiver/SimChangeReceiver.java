/*
 * Handles the SIM-changed broadcast for anti-theft. It builds a SIM record from the serial number
 * in the intent and checks it against the trusted SIM list in TrustedSIMConfig. When
 * lock-on-SIM-change is enabled, the SIM is stored as current and the screen is locked if it is
 * not trusted. If trusted SIMs exist and this one is not among them, a text naming the device
 * model goes to the first trusted number in AntiTheftConfig.
 */
package com.velratro.android.security.receiver;

import app.sim.SimInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import app.common.AppUtils;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.TrustedSIMConfig;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

import java.util.ArrayList;

public final class SimChangeReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // From Oreo on, the receiver unregisters itself on its first delivery, so later broadcasts
        // no longer reach it through this context. The IllegalArgumentException thrown when it was
        // not registered there is ignored.
        if (AppUtils.isAtLeastOreo()) {
            try {
                context.unregisterReceiver(this);
            }
            catch (IllegalArgumentException ex) {}
        }
        if (intent.getAction().equals("com.velratro.android.security.SIM_CHANGED")) {
            intent.getStringExtra("serial_no");
            intent.getStringExtra("phone_number");
            final TrustedSIMConfig simConfig = TrustedSIMConfig.load(context);
            final String serialNumber = intent.getStringExtra("serial_no");
            intent.getStringExtra("phone_number");
            // The object from getFreshSIM gets the intent's serial as its id, which the trusted
            // list matches on. This same object is then
            // stored as current and tested with contains in every branch below.
            final SimInfo freshSIM = simConfig.getFreshSIM();
            freshSIM.simId = freshSIM.serialNumber = serialNumber;
            if (AntiTheftConfig.load(context).shouldLockOnSIMChange()) {
                simConfig.setCurrentSIM(freshSIM);
                simConfig.save(context);
                if (!simConfig.contains(freshSIM)) {
                    ScreenLockService.lockDevice(context);
                }
            }
            // With an empty trusted list the SIM is recorded as current whatever the lock setting
            // is, and the SMS branch below is then skipped.
            if (simConfig.getTrustedSIMs().size() == 0) {
                simConfig.setCurrentSIM(freshSIM);
                simConfig.save(context);
            }
            if (!simConfig.getTrustedSIMs().isEmpty()) {
                if (!simConfig.contains(freshSIM)) {
                    // Notify the first trusted number that an unknown SIM is in use
                    final ArrayList<String> trustedNumbers = AntiTheftConfig.load(context).getTrustedNumbers();
                    // Only the first trusted number is used. A null or empty list, or an empty
                    // first entry, means no SMS is sent.
                    final String s = (trustedNumbers != null && !trustedNumbers.isEmpty()) ? trustedNumbers.get(0) : null;
                    if (s != null && !s.isEmpty()) {
                        final SmsManager smsManager = SmsManager.getDefault();
                        try {
                            smsManager.sendTextMessage(s, null, "This is the new SIM on " + Build.MODEL, null, null);
                        }
                        catch (Exception ex2) {
                            Log.e("SimChangeReceiver", "Could not send SIM change text", ex2);
                        }
                    }
                }
            }
        }
    }
}
