/*
 * Dialog button handler for the dashboard that sends the user to a battery optimization screen;
 * the clicked dialog and the which argument are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velratro.android.security.DashboardActivity;

public final class BatteryOptimizationClickListener implements DialogInterface.OnClickListener {
    public final DashboardActivity context;
    public final boolean ignoreBatteryOptimization;
    public final String packageName;

    public BatteryOptimizationClickListener(DashboardActivity context, boolean ignoreBatteryOptimization, String packageName) {
        this.context = context;
        this.ignoreBatteryOptimization = ignoreBatteryOptimization;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        boolean ignore = ignoreBatteryOptimization;
        String packageName = this.packageName;
        // When ignoreBatteryOptimization is false, the per-app request screen opens for
        // packageName through a URI made of "package:" followed by the name; when it is true, the
        // general settings list opens and packageName goes unused.
        if (!ignore) {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        }
    }
}
