/*
 * Drives a settings screen that reports three states: notification permission, permission to draw
 * over other apps, and exemption from battery optimization. onCreate binds the views and loads the
 * stored checkbox state. It also builds summary texts that gain extra registration hints when the
 * build is not registered. onResume re-reads every state from the system and updates icons, colors
 * and warning texts. It also re-attaches the row click listeners, so the screen reflects changes
 * made in system settings while the activity was paused. onActivityResult reacts only to the
 * battery request code and relies on the checked flag stored by onResume.
 */
package com.velratro.android.security.settings;

import listeners.NotificationCheckListener;

import com.velratro.android.security.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.common.WorkScheduler;
import app.permission.PermissionClickListener;
import app.permission.SettingsTouchListener;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.web_protection.DeferredAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.recyclerview.widget.DividerItemDecoration;

/** @noinspection deprecation*/
public class GeneralSettings extends BaseActivity {

    public CheckBox cbBoxState = null;

    public SwitchCompat notificationSwitch;

    /**
     * Loaded once in onCreate from settings_pref and applied to the checkbox on every onResume.
     */
    public boolean cbState = false;

    public RecyclerView recyclerView;

    public RelativeLayout overlayRow;
    public RelativeLayout batteryRow;
    public ImageView overlayStatusIcon;
    public ImageView batteryStatusIcon;
    public TextView overlayWarningText;
    public TextView batteryWarningText;
    public TextView statusText;

    /**
     * Holds the last isIgnoringBatteryOptimizations result read in onResume.
     */
    public boolean checked = false;

    public PowerManager powerManager;
    public String packageName;
    /**
     * Request code matched in onActivityResult; other codes are only passed to the superclass.
     */
    static final int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 1121;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before the following onResume, so checked still holds the value
        // read before the system screen opened. onResume then re-reads it and resets the icon and
        // the warning text.
        if (requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            if (checked) {
                batteryStatusIcon.setImageResource(R.drawable.ic_check_circle);
            } else {
                batteryStatusIcon.setImageResource(R.drawable.ic_cross_circle);
            }
        }
    }

    public GeneralSettings activity;
    public boolean notificationPermitted = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        activity = this;
        // True when the stored build id equals the k7_build_code string, or whenever
        // K7Application.buildCheckEnabled is false, whatever the id.
        boolean isRegistered = RegistrationStatus.load(this).getK7BuildId().equals(activity.getString(R.string.k7_build_code)) || !K7Application.buildCheckEnabled;

        SharedPreferences isEnabledpref = activity.getSharedPreferences("settings_pref", Context.MODE_MULTI_PROCESS);
        // Set the value of cbState to isEnabledpref value
        cbState = isEnabledpref.getBoolean("settings_key", K7Application.enabledFlag);

        cbBoxState = (CheckBox) findViewById(R.id.cbBoxState);
        notificationSwitch = (SwitchCompat) findViewById(R.id.settings_notification_switch);
        overlayRow = (RelativeLayout) findViewById(R.id.lyt_display_over);
        batteryRow = (RelativeLayout) findViewById(R.id.lyt_batteryopt);

        // The notification switch is shown only from Android 13, where posting notifications needs
        // the runtime permission that onResume checks.
        if (!AppUtils.isAtLeastTiramisu()){
            notificationSwitch.setVisibility(View.GONE);
        }

        LinearLayout applistLayout = (LinearLayout)findViewById(R.id.applist_container);
        applistLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.app_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        // DeferredAction runs on its own single-thread executor, which keeps its work off the main
        // thread during onCreate.
        ExecutorService deferredExecutor = Executors.newSingleThreadExecutor();
        deferredExecutor.execute(new DeferredAction(1, activity, this));
        deferredExecutor.shutdown();

        notificationSwitch.setOnTouchListener(new SettingsTouchListener(0, this));
        cbBoxState.setOnCheckedChangeListener(new NotificationCheckListener(this, 2));

        TextView helpText = (TextView) findViewById(R.id.lbl_desc);
        // When registered, the format argument is empty. Otherwise the register_step_7 and
        // scan_schedule_summary strings are joined and inserted.
        helpText.setText(getString(R.string.security_feature_summary, isRegistered ? "" : getString(R.string.register_step_7) + getString(R.string.scan_schedule_summary)));

        batteryWarningText = (TextView) findViewById(R.id.lbl_batteryopt_summary2);
        statusText = (TextView) findViewById(R.id.app_list_info);


        // Same rule: unregistered builds get app_list_summary_2 inserted, registered builds an
        // empty string.
        String summaryText = getString(R.string.app_list_summary, (isRegistered ? "" : getString(R.string.app_list_summary_2)));
        statusText.setText(summaryText);

        overlayWarningText = (TextView) findViewById(R.id.lbl_displayover_summary2);

        String warningText = getString(R.string.overlay_warning, getString(2131886877));
        overlayWarningText.setText(warningText);

        batteryStatusIcon = (ImageView) findViewById(R.id.tk_batteryopt);
        overlayStatusIcon = (ImageView) findViewById(R.id.tk_displayover);


        Intent intent = getIntent();
        intent.getIntExtra("setup", 0);

        // Cached here because onResume queries the battery-optimization status for this package on
        // every resume.
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        packageName = activity.getPackageName();
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.mobile_summary, R.string.mobile_help_summary);

        cbBoxState.setChecked(cbState);
        int deniedCount = WorkScheduler.countGrantedPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"});
        // Permitted only when none of the listed permissions is denied; a count of 1 makes it
        // false.
        notificationPermitted = (deniedCount == 0);

        // The checkbox can't be toggled without the permission, and the switch and the label color
        // follow the same flag.
        cbBoxState.setEnabled(notificationPermitted);

        notificationSwitch.setChecked(notificationPermitted);

        int textColor = notificationPermitted ? getResources().getColor(R.color.active) : getResources().getColor(R.color.warning);
        ((TextView) findViewById(R.id.lbl_notifybar)).setTextColor(textColor);

        // Each status row follows one pattern: granted shows a check and hides the warning,
        // otherwise a cross and a visible warning.
        if (Settings.canDrawOverlays(activity)) {
            overlayStatusIcon.setImageResource(R.drawable.ic_check_circle);
            overlayWarningText.setVisibility(View.GONE);
        } else {
            overlayStatusIcon.setImageResource(R.drawable.ic_cross_circle);
            overlayWarningText.setVisibility(View.VISIBLE);
        }

        boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
        checked = isIgnoringBatteryOptimizations;

        if (isIgnoringBatteryOptimizations) {
            batteryStatusIcon.setImageResource(R.drawable.ic_check_circle);
            batteryWarningText.setVisibility(View.GONE);
        } else {
            batteryStatusIcon.setImageResource(R.drawable.ic_cross_circle);
            batteryWarningText.setVisibility(View.VISIBLE);
        }

        // Listeners are created anew on every resume; the same class is used with 0 for the
        // battery row and 1 for the overlay row.
        batteryRow.setOnClickListener(new PermissionClickListener(this, 0));

        overlayRow.setOnClickListener(new PermissionClickListener(this, 1));
    }


}
