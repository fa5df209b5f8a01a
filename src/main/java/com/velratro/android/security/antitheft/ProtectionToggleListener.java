/*
 * Protection on/off toggle of the theft protection screen: applies the new state through
 * TheftProtectionActivity.updateProtectionStatus (status text, saved flag, hourly tracker alarm).
 */
package com.velratro.android.security.antitheft;

import android.widget.CompoundButton;

public final class ProtectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TheftProtectionActivity activity;
    public final int kind;

    public ProtectionToggleListener(TheftProtectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TheftProtectionActivity.updateProtectionStatus(activity, isChecked);
    }
}
