/*
 * Handles clicks for many screens with one listener class: kind picks the branch and target is
 * cast to the type that branch expects, so the two must be paired correctly when the listener is
 * built or the cast throws. Most branches act directly on the host: they flip a checkbox, open a
 * system settings screen, turn off a feature, or move on to another activity. Any kind not listed,
 * 11 or higher, falls to the default, which treats target as a Toolbar.
 */
package app.ui.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.malware.MalwareProtectionPrompt;

import com.velratro.android.security.BackupRestore.Backup;
import com.velratro.android.security.BackupRestore.Restore;
import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.TheftProtectionMoreSettingsActivity;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.settings.MalwareProtectionActivity;
import com.velratro.android.security.registration.ProductRegSilentActivation;
import com.velratro.android.security.web_protection.PopupMalwareProtection;
import com.velratro.android.security.web_protection.WebProtectionActivity;
import com.velratro.android.security.web_protection.WebProtectionToggleListener;
import com.velratro.android.security.web_protection.WebprotectionSettings;

import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; fixed for the life of the listener.
     */
    public final int kind;
    /**
     * The object the branch acts on; its real type depends on kind.
     */
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Backup host = (Backup) target;
                // Cases 0 and 1 flip the checkbox, so every click inverts its state whatever it
                // was before.
                if (host.backupCheckBox.isChecked()) {
                    host.backupCheckBox.setChecked(false);
                } else {
                    host.backupCheckBox.setChecked(true);
                }
                return;
            case 1:
                Restore host2 = (Restore) target;
                if (host2.contactsCheckBox.isChecked()) {
                    host2.contactsCheckBox.setChecked(false);
                } else {
                    host2.contactsCheckBox.setChecked(true);
                }
                return;
            case 2:
                TheftProtectionMoreSettingsActivity host3 = (TheftProtectionMoreSettingsActivity) target;
                Intent intent;
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                // Opens the overlay-permission screen for this app's own package; request code
                // 1121 is how the host's onActivityResult tells this return apart from others.
                host3.startActivityForResult(intent.setData(Uri.parse("package:" + host3.getPackageName())), 1121);
                return;
            case 3:
                MalwareProtectionPrompt prompt = (MalwareProtectionPrompt) target;
                ScheduledScanConfig config = prompt.activity.scanConfig;
                // With no loaded scan config the click does nothing; otherwise protection is
                // switched off, saved through the activity's self context, and the screen is
                // refreshed to the disabled state.
                if (config != null) {
                    config.setMalwareProtectionEnabled(false);
                    MalwareProtectionActivity host4 = prompt.activity;
                    host4.scanConfig.save(host4.self);
                    MalwareProtectionActivity.updateProtectionState(host4, false);
                    return;
                }
                return;
            case 4:
                com.google.android.material.datepicker.MaterialCalendar calendar = (com.google.android.material.datepicker.MaterialCalendar) target;
                // Swaps the calendar between its day and year selectors; the library keeps that
                // switch private, so it goes through the calendar's own selector toggle.
                View selectorToggle = calendar.requireView().findViewById(com.google.android.material.R.id.month_navigation_fragment_toggle);
                selectorToggle.performClick();
                return;
            case 5:
                ((PopupMalwareProtection) target).finish();
                return;
            case 6:
                // Always passes false, so this click can only disable the protection, never enable
                // it.
                WebProtectionActivity.applyEnabledState(((WebProtectionToggleListener) target).activity, false);
                return;
            case 7:
                Intent settingsIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                WebprotectionSettings host7 = (WebprotectionSettings) target;
                host7.startActivity(settingsIntent);
                return;
            case 8:
                ProductRegSilentActivation host8 = (ProductRegSilentActivation) target;
                // Goes to the dashboard only in premium mode; any other state shows a plain
                // "Error" toast and stays on this screen.
                if (host8.premiumMode) {
                    Intent intent2 = new Intent(host8.activity, DashboardActivity.class);
                    intent2.setFlags(268468224);
                    host8.startActivity(intent2);
                } else {
                    Toast.makeText(host8.activity, "Error", 1).show();
                }
                return;
            case 9:
                androidx.appcompat.app.AlertDialog host9 = (androidx.appcompat.app.AlertDialog) target;
                Button button = host9.getButton(DialogInterface.BUTTON_POSITIVE);
                host9.dismiss();
                return;
            case 10:
                ((ActionMode) target).finish();
                return;
            default:
                // Any kind outside 0 to 10 lands here. When the toolbar holds an expanded action
                // view, that view is collapsed.
                Toolbar toolbar = (Toolbar) target;
                boolean expanded = toolbar.hasExpandedActionView();
                if (expanded) {
                    toolbar.collapseActionView();
                }
                return;
        }
    }
}
