/*
 * Click handler for DashboardActivity whose kind picks one of three actions: enable theft
 * protection or open its setup, start setup or registration, or request optional permissions.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.common.AppUtils;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.TheftProtectionActivity;

public final class DashboardClickListener implements View.OnClickListener {
    public final int kind;
    public final DashboardActivity activity;

    public DashboardClickListener(DashboardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboard = activity;
        switch (kind) {
            case 0:
                // When theft protection is already set up, the click only turns it on and redraws
                // the tiles and icons; otherwise the user is sent to TheftProtectionActivity and
                // nothing is enabled here.
                if (dashboard.isTheftProtectionSetUp()) {
                    dashboard.antiTheftConfig.setEnabled(true);
                    dashboard.refreshStatusTiles();
                    dashboard.refreshShieldIcons();
                } else {
                    dashboard.startActivity(new Intent(dashboard.self, TheftProtectionActivity.class));
                }
                return;
            case 1:
                int requestCode = DashboardActivity.NO_REQUEST_CODE;
                AppUtils.launchSetupOrRegistration(dashboard.self, "Dashboard Screen");
                return;
            default:
                // Any kind other than 0 or 1 lands here, passing 111 as the request code with the
                // optional permissions.
                dashboard.requestPermissionsOrProceed(111, dashboard.optionalPermissions);
                return;
        }
    }
}
