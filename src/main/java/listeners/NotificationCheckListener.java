/*
 * Stores the state of the settings screen's notification check box (settings_pref/settings_key) and
 * keeps the screen's cbState in step with it.
 */
package listeners;

import android.content.Context;
import android.widget.CompoundButton;

import com.velratro.android.security.settings.GeneralSettings;

public final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GeneralSettings settings;
    public final int kind;

    public NotificationCheckListener(GeneralSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        settings.cbState = isChecked;
        settings.getSharedPreferences("settings_pref", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settings_key", isChecked).apply();
    }
}
