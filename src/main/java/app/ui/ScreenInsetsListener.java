/*
 * Insets listener that colors the view it is attached to according to the hosting activity, chosen
 * by kind. Each kind casts activity to one specific screen class, reads the status-bar insets,
 * sets the view background from a color resource on that activity and returns the insets
 * unchanged. Every kind uses the same color resource except kind 2, which works with any
 * BaseActivity and uses a different one.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

import androidx.fragment.app.FragmentActivity;

import com.velratro.android.security.EULAActivity;
import com.velratro.android.security.GetStartedActivity;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.web_protection.WebprotectionSettings;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;

import com.velratro.android.security.base.BaseActivity;

public final class ScreenInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * kind must match the runtime class of activity: 0 EULAActivity, 1 GetStartedActivity, 3
     * WebprotectionSettings, 4 PermissionSliderActivity, 5 RegistrationChooserActivity, 6
     * SetupWizardActivity, and any other value WifiAlertActivity; a mismatch throws
     * ClassCastException the first time insets are applied.
     */
    public final int kind;
    public final FragmentActivity activity;

    public ScreenInsetsListener(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Returning the received insets object rather than a consumed copy lets descendant views still
     * receive the full insets.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        FragmentActivity host = activity;
        switch (kind) {
            case 0: {
                int defaultValue = EULAActivity.DEFAULT_VALUE;
                EULAActivity eula = (EULAActivity) host;
                // getClass on a null activity throws NullPointerException, so a missing host fails
                // here before any insets are read.
                eula.getClass();
                // The status-bar insets are read but not used, so the background is set whatever
                // their size.
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(eula.getColor(2131100442));
                return insets;
            }
            case 1: {
                int defaultValue = GetStartedActivity.DEFAULT_VALUE;
                GetStartedActivity getStarted = (GetStartedActivity) host;
                getStarted.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(getStarted.getColor(2131100442));
                return insets;
            }
            case 2: {
                // Kind 2 accepts any BaseActivity subclass, which makes it the branch for screens
                // without a dedicated case.
                Context base = (BaseActivity) host;
                base.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(base.getColor(2131100443));
                return insets;
            }
            case 3: {
                int defaultValue = WebprotectionSettings.DEFAULT_FLAG;
                WebprotectionSettings webProtection = (WebprotectionSettings) host;
                webProtection.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(webProtection.getColor(2131100442));
                return insets;
            }
            case 4: {
                int defaultValue = PermissionSliderActivity.START_INDEX;
                PermissionSliderActivity permissionSlider = (PermissionSliderActivity) host;
                permissionSlider.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(permissionSlider.getColor(2131100442));
                return insets;
            }
            case 5: {
                int defaultValue = RegistrationChooserActivity.NO_FLAGS;
                RegistrationChooserActivity chooser = (RegistrationChooserActivity) host;
                chooser.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(chooser.getColor(2131100442));
                return insets;
            }
            case 6: {
                int defaultValue = SetupWizardActivity.START_PAGE;
                SetupWizardActivity wizard = (SetupWizardActivity) host;
                wizard.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(wizard.getColor(2131100442));
                return insets;
            }
            // Unknown kinds fall here, so a wrong kind shows up as a failed cast to
            // WifiAlertActivity instead of being ignored.
            default: {
                int defaultValue = WifiAlertActivity.REQUEST_CODE;
                WifiAlertActivity wifiAlert = (WifiAlertActivity) host;
                wifiAlert.getClass();
                WindowInsetsHelper.requestInsets(insets, WindowInsets.Type.statusBars());
                view.setBackgroundColor(wifiAlert.getColor(2131100442));
                return insets;
            }
        }
    }
}
