/*
 * Runs one of two jobs, picked by mode. Mode 0 walks every installed package and reads its UID's
 * cumulative traffic counters. It turns the change since the stored reading into a delta, then
 * saves that day's DailyUsage row and the new UidState reading through SecurityDbHelper, and
 * UidState.recordId points at the latest row. Any other mode reads the active subscriptions in SIM
 * slots 0 and 1 into WorkScheduler's static fields and broadcasts them to this app's own package.
 */
package app.model;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import app.common.AppUtils;
import app.common.WorkScheduler;
import app.database.SecurityDbHelper;

import com.velratro.android.security.receiver.SimChangeReceiver;

import java.util.List;

public final class UsageSyncTask implements Runnable {

    public final Context context;
    /**
     * Zero selects the traffic scan; every other value selects the SIM lookup.
     */
    public final int mode;

    public UsageSyncTask(Context ctx, int type) {
        mode = type;
        context = ctx;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                UsageAccumulator statistics = new UsageAccumulator();
                statistics.context = context;
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    try {
                        List<PackageInfo> appList = packageManager.getInstalledPackages(0);
                        SecurityDbHelper dbHelper = new SecurityDbHelper(context, "network_db", null, 1, 2);
                        for (PackageInfo packageInfo : appList) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (applicationInfo != null) {
                                int uid = applicationInfo.uid;
                                long currentRxBytes = TrafficStats.getUidRxBytes(uid);
                                long currentTxBytes = TrafficStats.getUidTxBytes(uid);
                                // TrafficStats returns -1 (UNSUPPORTED) when a UID's counters
                                // cannot be read; such UIDs are skipped and get no stored state.
                                if (currentTxBytes != -1 && currentRxBytes != -1) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // Whole days since the Unix epoch in UTC, e.g.
                                    // 1,700,000,000,000 ms / 86,400,000 = 19,675; it is compared
                                    // with DailyUsage.day to detect a day change.
                                    long sysTimeInDays = currentTimeMillis / (24 * 60 * 60 * 1000);
                                    UidState uidState = dbHelper.getReadStatus(uid);
                                    DailyUsage dailyUsage = null;
                                    // A UID with no stored state gets a fresh UidState whose
                                    // lastUpdated is -1, so this pass only records a baseline
                                    // reading and computes no delta.
                                    if (uidState == null) {
                                        uidState = new UidState();
                                        uidState.uid = uid;
                                    } else {
                                        dailyUsage = dbHelper.getNetworkLog(uidState.recordId);
                                    }
                                    // Reached for a new UID or when getNetworkLog returned null
                                    // for the stored recordId; the new row starts at zero for
                                    // today.
                                    if (dailyUsage == null) {
                                        dailyUsage = new DailyUsage();
                                        dailyUsage.uid = uid;
                                        dailyUsage.packageName = packageInfo.packageName;
                                        dailyUsage.day = sysTimeInDays;
                                    }
                                    // a delta can only be computed from an earlier reading.
                                    if (uidState.lastUpdated != -1L) {
                                        // The previous day's row is not saved again; the delta
                                        // goes into a fresh row for the new day.
                                        if (sysTimeInDays > dailyUsage.day) { // the day has changed since the last reading.
                                            dailyUsage = new DailyUsage();
                                            dailyUsage.uid = uid;
                                            dailyUsage.packageName = packageInfo.packageName;
                                            dailyUsage.day = sysTimeInDays;
                                        }
                                        // The full current counts are the fallback delta: if
                                        // either counter fell below the last reading, as after a
                                        // counter reset, last 5,000 and current 1,200 give 1,200
                                        // instead of -3,800.
                                        long deltaTx = currentTxBytes;
                                        long deltaRx = currentRxBytes;
                                        if (currentRxBytes >= uidState.lastRxBytes && currentTxBytes >= uidState.lastTxBytes) {
                                            // the counters have not been reset since the last reading.
                                            deltaTx = currentTxBytes - uidState.lastTxBytes;
                                            deltaRx = currentRxBytes - uidState.lastRxBytes;
                                        }
                                        statistics.accumulate(uidState, dailyUsage, deltaRx, deltaTx);
                                    }
                                    // The row is saved and read back by the returned id so
                                    // recordId comes from the stored row; UidState is saved only
                                    // afterwards, so its recordId names a row already written.
                                    long insertId = dbHelper.saveNetworkLog(dailyUsage);
                                    DailyUsage insRowOrDailyUsage = dbHelper.getNetworkLog(insertId);
                                    uidState.lastRxBytes = currentRxBytes;
                                    uidState.lastTxBytes = currentTxBytes;
                                    uidState.lastUpdated = currentTimeMillis;
                                    uidState.recordId = insRowOrDailyUsage.recordId;
                                    dbHelper.saveReadStatus(uidState);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends the scan for all remaining packages; its message is
                        // read but not used.
                        e.getMessage();
                    }
                }
                break;
            default:
                String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                int grantedPermCount = WorkScheduler.countGrantedPermissions(context, permissions);
                // The SIM lookup runs only when WorkScheduler.countGrantedPermissions reports 0
                // for READ_PHONE_STATE.
                if (grantedPermCount == 0) {
                    // The receiver is registered only on Oreo and later; on Tiramisu and later it
                    // takes an explicit flags argument.
                    if (AppUtils.isAtLeastOreo()) {
                        IntentFilter intentFilter = new IntentFilter("com.velratro.android.security.SIM_CHANGED");
                        SimChangeReceiver simChangeReceiver = new SimChangeReceiver();
                        if (AppUtils.isAtLeastTiramisu()) {
                            context.registerReceiver(simChangeReceiver, intentFilter, null, null, 4);
                        } else {
                            context.getApplicationContext().registerReceiver(simChangeReceiver, intentFilter);
                        }
                    }
                    SubscriptionManager mgr = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    // Slot 1 is read after slot 0, so when both are active the second SIM's id and
                    // number overwrite the first's; when neither is active, the static fields keep
                    // whatever earlier runs stored.
                    SubscriptionInfo primarySIMInfo = mgr.getActiveSubscriptionInfoForSimSlotIndex(0);
                    SubscriptionInfo secondarySIMInfo = mgr.getActiveSubscriptionInfoForSimSlotIndex(1);
                    if (primarySIMInfo != null) {
                        WorkScheduler.registrationId = String.valueOf(primarySIMInfo.getSubscriptionId());
                        WorkScheduler.senderId = primarySIMInfo.getNumber();
                    }
                    if (secondarySIMInfo != null) {
                        WorkScheduler.registrationId = String.valueOf(secondarySIMInfo.getSubscriptionId());
                        WorkScheduler.senderId = secondarySIMInfo.getNumber();
                    }
                    // setPackage limits delivery to this app's own receivers; the extras carry the
                    // subscription id under serial_no and the number under phone_number.
                    Intent intent = new Intent("com.velratro.android.security.SIM_CHANGED");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("serial_no", WorkScheduler.registrationId);
                    intent.putExtra("phone_number", WorkScheduler.senderId);
                    context.getApplicationContext().sendBroadcast(intent);
                }
                break;
        }
    }
}
