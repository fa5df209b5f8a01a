/*
 * Adds one reading's byte deltas to the day's usage row under the network the device is on now
 * (1 Wi-Fi, 2 mobile, 3 roaming, 4 none, the codes of EnumConverters' network modes), and records
 * that network on the UID's state, which is saved as its last_network.
 */
package app.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class UsageAccumulator {

    public Context context;

    public final void accumulate(UidState uidState, DailyUsage dailyUsage, long deltaRx, long deltaTx) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int network = 4;
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                network = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                network = info.isRoaming() ? 3 : 2;
            }
        }
        switch (network) {
            case 1:
                dailyUsage.rxSnapshot += deltaRx;
                dailyUsage.txSnapshot += deltaTx;
                break;
            case 2:
                dailyUsage.rxBytes += deltaRx;
                dailyUsage.txBytes += deltaTx;
                break;
            case 3:
                dailyUsage.rxCarry += deltaRx;
                dailyUsage.txCarry += deltaTx;
                break;
        }
        uidState.flags = network;
    }
}
