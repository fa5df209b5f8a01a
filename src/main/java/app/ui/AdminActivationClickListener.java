/*
 * Click handler for an alert popup: kind 0 asks the system to make DeviceSecurityAdminReceiver a
 * device administrator, and any other kind closes the popup.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.AppUtils;

import com.velratro.android.security.K7AlertPopup;
import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;

public final class AdminActivationClickListener implements View.OnClickListener {
    public final int kind;
    public final K7AlertPopup popup;

    public AdminActivationClickListener(K7AlertPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Context activity = popup.activity;
                ComponentName component = new ComponentName(activity, DeviceSecurityAdminReceiver.class);
                Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                // The admin-request screen takes the receiver's ComponentName under this extra and
                // shows the explanation text, read from a string resource, to the user.
                intent.putExtra("android.app.extra.DEVICE_ADMIN", component);
                intent.putExtra("android.app.extra.ADD_EXPLANATION", AppUtils.getResourceString(activity, 2131886188));
                activity.startActivity(intent);
                return;
            default:
                popup.finish();
                return;
        }
    }
}
