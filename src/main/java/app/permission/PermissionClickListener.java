/*
 * A click listener for GeneralSettings: kind 0 leads to the battery-optimization screens, and any
 * other kind asks for the overlay permission, addressed through a package: URI built from
 * packageName.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velratro.android.security.settings.GeneralSettings;

public final class PermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final GeneralSettings settings;

    public PermissionClickListener(GeneralSettings generalSettings, int i) {
        this.kind = i;
        this.settings = generalSettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GeneralSettings generalSettings = this.settings;
                // While checked (the battery-optimization exemption) is false, the per-package exemption request
                // opens; once it is true, the general optimization list opens instead, with no
                // package data.
                if (!generalSettings.checked) {
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:" + generalSettings.packageName));
                    generalSettings.startActivity(intent);
                    return;
                }
                generalSettings.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                return;
            default:
                Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                GeneralSettings generalSettings2 = this.settings;
                intent2.setData(Uri.parse("package:" + generalSettings2.packageName));
                // The result comes back to GeneralSettings tagged with request code 1121.
                generalSettings2.startActivityForResult(intent2, 1121);
                return;
        }
    }
}
