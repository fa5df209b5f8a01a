/*
 * Reads one uid's daily rows from network_db off the main thread and sums them into the profile
 * screen's three sections (mobile, Wi-Fi, roaming), each over all days, this month (UTC) and
 * today; then builds the sections on the main thread.
 */
package app.ui2;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.TimeZone;

import app.database.SecurityDbHelper;
import app.model.DailyUsage;
import app.model.UsageGroups;
import app.model.UsageTotals;

import com.velratro.android.security.app_management.AppProfileActivity;

public final class LoadAppSizeTask extends AsyncTask<Void, Void, Void> {
    public final AppProfileActivity activity;
    public final int uid;

    public LoadAppSizeTask(AppProfileActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        long dayMillis = 24 * 60 * 60 * 1000L;
        long today = System.currentTimeMillis() / dayMillis;
        Calendar monthStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        long firstDayOfMonth = monthStart.getTimeInMillis() / dayMillis;
        UsageGroups groups = new UsageGroups();
        SecurityDbHelper helper = new SecurityDbHelper(activity, "network_db", null, 1, 2);
        for (DailyUsage usage : helper.getNetworkLogs(uid)) {
            add(groups.appUsage, usage.day, today, firstDayOfMonth, usage.txBytes, usage.rxBytes);
            add(groups.dataUsage, usage.day, today, firstDayOfMonth, usage.txSnapshot, usage.rxSnapshot);
            add(groups.cacheUsage, usage.day, today, firstDayOfMonth, usage.txCarry, usage.rxCarry);
        }
        activity.viewBindings = groups;
        return null;
    }

    private static void add(UsageTotals totals, long day, long today, long firstDayOfMonth, long tx, long rx) {
        totals.totalTx += tx;
        totals.totalRx += rx;
        if (day >= firstDayOfMonth) {
            totals.monthlyTx += tx;
            totals.monthlyRx += rx;
        }
        if (day == today) {
            totals.dailyTx += tx;
            totals.dailyRx += rx;
        }
    }

    @Override
    protected final void onPostExecute(Void result) {
        AppProfileActivity.bindSections(activity);
    }
}
