/*
 * Toggles of the anti-theft more-settings screen, by kind: 0 SMS commands (they need a trusted
 * number, so turning them on without one opens the trusted numbers), 1 PIN prompt (turning it on
 * without a PIN opens the set-PIN screen), 2 lock on SIM change and 3 lock on restart (both draw
 * the lock screen over other apps, so turning them on asks for that permission), 4 location
 * service (needs the location permission and GPS). The other toggles are saved in onPause; the
 * location choice is saved here.
 */
package components;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.velratro.android.security.antitheft.ChangePinActivity;
import com.velratro.android.security.antitheft.TheftProtectionMoreSettingsActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final TheftProtectionMoreSettingsActivity activity;
    public final int kind;

    public CheckedChangeListener(TheftProtectionMoreSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TheftProtectionMoreSettingsActivity a = activity;
        switch (kind) {
            case 0:
                if (isChecked && !a.antiTheftConfig.isTrustedNumbersAvailable()) {
                    a.onAddTrustedNumberClicked(button);
                }
                break;
            case 1:
                if (isChecked && (!a.antiTheftConfig.hasValidPIN() || a.antiTheftConfig.getPin().equals("$$$$"))) {
                    a.startActivity(new Intent(a, ChangePinActivity.class).putExtra("CurrentPIN", "$$$$"));
                }
                break;
            case 2:
            case 3:
                TheftProtectionMoreSettingsActivity.showOverlayPermissionDialog(a, isChecked);
                break;
            default:
                // The choice is kept; the screen turns it off again if the permission is denied.
                a.antiTheftConfig.setLocationServiceEnable(isChecked);
                if (isChecked && ContextCompat.checkSelfPermission(a, a.LOC_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                    a.requestPermissions(a.LOC_PERMISSIONS, 101);
                } else if (isChecked && !a.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    a.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                a.antiTheftConfig.save(a);
                break;
        }
    }
}
