/*
 * Shows an alert asking the user to turn on device administration, with activate and okay buttons
 * wired to AdminActivationClickListener as kinds 0 and 1. Each time the activity resumes, it asks
 * DevicePolicyManager whether DeviceSecurityAdminReceiver is an active admin and finishes if so.
 * As a result, returning to the popup after activation closes it.
 */
package com.velratro.android.security;

import app.ui.AdminActivationClickListener;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.widget.Button;
import android.widget.TextView;

import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;

import app.common.AppUtils;

public class K7AlertPopup extends Activity {
    /**
     * Set to this in onCreate; onResume uses it for the system service and component lookups.
     */
    public K7AlertPopup activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k7_device_security_alert_popup);
        activity = this;

        // Layout inflation and out-of-memory errors are caught so onCreate still completes.
        try {
            TextView textView = findViewById(R.id.textView4);

            Button imageButton = findViewById(R.id.button_activate);
            if (imageButton != null) {
                imageButton.setTypeface(AppUtils.getBoldCondensedFont(activity));
            }

            Button button = findViewById(R.id.button_okay);
            if (button != null) {
                button.setTypeface(AppUtils.getBoldCondensedFont(activity));
            }

            imageButton.setOnClickListener(new AdminActivationClickListener(this, 0));
            button.setOnClickListener(new AdminActivationClickListener(this, 1));
        } catch (InflateException e) {
            e.toString();
        } catch (OutOfMemoryError e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        DevicePolicyManager manager =
                (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName component = new ComponentName(activity, DeviceSecurityAdminReceiver.class);

        // Stays false when no DevicePolicyManager is available, leaving the popup open.
        boolean isActive = false;

        if (manager != null) {
            isActive = manager.isAdminActive(component);
        }

        if (isActive) {
            finish();
        }
    }
}
