/*
 * Runs when a dialog closes, chosen by kind. Kind 2 belongs to the web protection off-confirmation
 * (target: the WebProtectionToggleListener): the enable switch goes back to the actual state (saved
 * as on and the accessibility service running), so a cancelled dialog leaves protection shown as on.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.common.AppUtils;

import com.velratro.android.security.web_protection.WebProtectionActivity;
import com.velratro.android.security.web_protection.WebProtectionToggleListener;

public final class DismissActionListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 2:
                WebProtectionActivity activity = ((WebProtectionToggleListener) target).activity;
                if (activity.enableToggle != null && activity.config != null) {
                    activity.enableToggle.setChecked(activity.config.isEnabled() && AppUtils.isAccessibilityServiceEnabled(activity));
                }
                return;
        }
    }
}
