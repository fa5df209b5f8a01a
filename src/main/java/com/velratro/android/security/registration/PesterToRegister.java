/*
 * Posts a reminder notification that opens ProductRegistrationActivity, based on the stored
 * registration status. Nothing happens if no status can be loaded. The subscription type picks
 * whether to stay silent, warn near expiry, or always nag.
 */
package com.velratro.android.security.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppUtils;

public class PesterToRegister extends BroadcastReceiver
{
    public static final int DEFAULT_STATE = 0;
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final RegistrationStatus status = RegistrationStatus.load(context);
        if (status == null) {
            return;
        }
        // The switch uses enum ordinals, so reordering the subscription type constants changes
        // which case runs. Ordinal 1 never notifies, ordinal 2 notifies only near expiry, and
        // every other ordinal always notifies with a different message.
        switch (status.getSubscriptionType().ordinal()) {
            case 1: {
                break;
            }
            case 2: {
                // Remind when fewer than five days remain
                if (status.getExpires_On() < System.currentTimeMillis() + 432000000L) {
                    AppUtils.showNotification(context, AppUtils.getResourceString(context, 2131886665), null, ProductRegistrationActivity.class);
                }
                break;
            }
            default: {
                AppUtils.showNotification(context, AppUtils.getResourceString(context, 2131886664), null, ProductRegistrationActivity.class);
                break;
            }
        }
    }
}
