package com.velratro.android.security.app_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppUtils;
import app.database.SecurityDbHelper;
import app.model.DailyUsage;
import app.model.UsageSyncTaskTest;

import com.velratro.android.security.MoreOptions;
import com.velratro.android.security.R;
import com.velratro.android.security.privacy.PrivacyListActivityTest;

import host.Host;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppProfileActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Host.boot();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        UsageSyncTaskTest.installChat(app);
        // The chat app runs in this JVM's process, whose /proc status gives the live figures.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.chat", (int) ProcessHandle.current().pid(), null);
        process.uid = UsageSyncTaskTest.UID;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private AppListActivity appList() {
        MoreOptions more = Robolectric.buildActivity(MoreOptions.class).setup().get();
        PrivacyListActivityTest.withText(more.getWindow().getDecorView(), more.getString(R.string.resource_usage)).performClick();
        return Robolectric.buildActivity(AppListActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void runningAppOpensItsProfileWithLabelSizesAndNetworkUsage() throws Exception {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        SecurityDbHelper store = new SecurityDbHelper(app, "network_db", null, 1, 2);
        DailyUsage today = new DailyUsage();
        today.uid = UsageSyncTaskTest.UID;
        today.packageName = "com.example.chat";
        today.day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        today.txBytes = 3_000_000;
        today.rxBytes = 1_000_000;
        today.txSnapshot = 5_000;
        store.saveNetworkLog(today);

        AppListActivity list = appList();
        ListView apps = list.findViewById(R.id.app_list_view);
        assertEquals(1, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Chat", text(row.findViewById(2131296395)));
        apps.performItemClick(row, 0, 0);

        AppProfileActivity profile = Robolectric.buildActivity(AppProfileActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chat", text(profile.appNameView));
        assertEquals(String.valueOf(UsageSyncTaskTest.UID % 100000), text(profile.appIdView));

        // The mobile section shows sent, received and both, in total, today and this month.
        assertSame(profile.appSizeGroup, profile.sectionContainer.getChildAt(0));
        ViewGroup rows = profile.appSizeGroup.findViewById(2131296380);
        assertEquals(4, rows.getChildCount());
        View daily = rows.getChildAt(1);
        assertEquals(AppUtils.formatFileSize(3_000_000), text(daily.findViewById(2131296855)));
        assertEquals(AppUtils.formatFileSize(1_000_000), text(daily.findViewById(2131296857)));
        assertEquals(AppUtils.formatFileSize(4_000_000), text(daily.findViewById(2131296856)));
        profile.findViewById(R.id.data_radio).performClick();
        assertSame(profile.dataSizeGroup, profile.sectionContainer.getChildAt(0));
        rows = profile.dataSizeGroup.findViewById(2131296380);
        assertEquals(AppUtils.formatFileSize(5_000), text(rows.getChildAt(0).findViewById(2131296855)));
        // Each radio shows its own section.
        profile.findViewById(R.id.cache_radio).performClick();
        assertSame(profile.cacheSizeGroup, profile.sectionContainer.getChildAt(0));
        profile.findViewById(R.id.app_radio).performClick();
        assertSame(profile.appSizeGroup, profile.sectionContainer.getChildAt(0));

        // The live figures of its running process arrive from the refresh thread.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!text(profile.summaryView).endsWith(" KB") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(profile.summaryView).endsWith(" KB"));
        assertEquals("1", text(profile.statusView));
    }

    @Test
    public void withoutUsageAccessATapOpensTheUsageAccessSettings() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppListActivity list = appList();
        ListView apps = list.findViewById(R.id.app_list_view);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next.getAction());
    }
}
