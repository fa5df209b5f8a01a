/*
 * Positive button of a permission-rationale dialog: closes the dialog and asks for the owner's
 * contact permissions again. Kind 1 is the anti-theft settings screen (request 102), kind 2 a
 * phone-number list screen (request 100).
 */
package app.ui.actions;

import android.content.DialogInterface;

import com.velratro.android.security.antitheft.TheftProtectionMoreSettingsActivity;
import com.velratro.android.security.privacy.PrivacyListActivity;

public final class RetryPermissionListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public RetryPermissionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (kind == 1) {
            TheftProtectionMoreSettingsActivity activity = (TheftProtectionMoreSettingsActivity) owner;
            activity.requestPermissions(activity.CONTACT_PERMISSIONS, 102);
        } else {
            PrivacyListActivity activity = (PrivacyListActivity) owner;
            activity.requestPermissions(activity.contactPermissions, 100);
        }
    }
}
