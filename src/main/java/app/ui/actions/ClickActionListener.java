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

import m.n_2;

import n.n1_2;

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
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) target;
                int selector = calendar.i0;
                // Swaps i0 between its two values: 2 leads to G(1), 1 leads to G(2), and any other
                // value is ignored.
                if (selector != 2) {
                    if (selector == 1) {
                        calendar.G(2);
                        return;
                    }
                    return;
                }
                calendar.G(1);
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
                g.e host9 = (g.e) target;
                Button button = host9.f_3;
                host9.v.obtainMessage(1, host9.b).sendToTarget();
                return;
            case 10:
                ((l.a_2) target).a();
                return;
            default:
                // Any kind outside 0 to 10 lands here. When the toolbar's a0 holder exists and
                // holds an item with an expanded action view, that view is collapsed; both nulls
                // are tolerated.
                Toolbar toolbar = (Toolbar) target;
                n1_2 presenter = toolbar.a0;
                n_2 item;
                if (presenter == null) {
                    item = null;
                } else {
                    item = presenter.b;
                }
                if (item != null) {
                    item.collapseActionView();
                }
                return;
        }
    }
}
