/*
 * Mirrors device-admin status into AntiTheftConfig. Each callback loads the config, sets the
 * admin-rights flag to match the event and saves it back, so other code reading the config sees
 * the current state.
 */
package com.velratro.android.security.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.velratro.android.security.antitheft.AntiTheftConfig;

public class DeviceSecurityAdminReceiver extends DeviceAdminReceiver
{

    /**
     * Load, change and save must happen in that order; without save the stored flag would keep its
     * previous value.
     */
    public void onDisabled(Context context, Intent intent)
    {
        super.onDisabled(context, intent);

        AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(context);
        antiTheftConfig.setAdminRights(false);
        antiTheftConfig.save(context);
    }

    public void onEnabled(Context context, Intent intent)
    {
        super.onEnabled(context, intent);

        AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(context);
        antiTheftConfig.setAdminRights(true);
        antiTheftConfig.save(context);
    }
}
