package com.velratro.android.security.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.ads.EventDbHelper;
import app.db.entity.AppListDetails;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

import host.Host;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageEventsTest {

    private static final String PACKAGE = "com.example.notes";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        Host.boot();
        AppDatabase.instance = null;
        new EventDbHelper(context);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
        AppDatabase.instance = null;
    }

    private void install(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = version;
        info.firstInstallTime = 1_700_000_000_000L;
        info.lastUpdateTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Delivers the package broadcast to the app's receiver and waits until the stored row matches. */
    private AppListDetails receive(String action, Predicate<AppListDetails> done) throws Exception {
        new AppInstallReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + PACKAGE)));
        AppListDetails row = null;
        for (int i = 0; i < 200 && (row == null || !done.test(row)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            row = background.submit(() -> EventDbHelper.findByKey(PACKAGE)).get();
        }
        assertNotNull(row);
        return row;
    }

    @Test
    public void addedReplacedAndRemovedPackagesAreRecorded() throws Exception {
        install("1.0");
        AppListDetails added = receive(Intent.ACTION_PACKAGE_ADDED, row -> true);
        assertEquals("Notes", added.appName);
        assertEquals("1.0", added.version);
        assertEquals(0, added.type);
        assertEquals(0, added.modStatus);

        install("2.0");
        AppListDetails replaced = receive(Intent.ACTION_PACKAGE_REPLACED, row -> "2.0".equals(row.version));
        assertEquals(EnumConverters.toNetworkTypeCode(3), replaced.modStatus);

        shadowOf(context.getPackageManager()).removePackage(PACKAGE);
        AppListDetails removed = receive(Intent.ACTION_PACKAGE_FULLY_REMOVED, row -> row.modStatus == EnumConverters.toNetworkTypeCode(4));
        assertEquals("2.0", removed.version);
        assertEquals(0, removed.status);
    }
}
