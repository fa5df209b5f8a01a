package com.velratro.android.security.receiver;

import static com.velratro.android.security.malware_protection.scan.ScanNowActivityTest.EICAR;
import static com.velratro.android.security.malware_protection.scan.ScanNowActivityTest.runScanService;
import static com.velratro.android.security.malware_protection.scan.ScanNowActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;

import app.ads.EventDbHelper;
import app.database.SecurityDbHelper;
import app.db.entity.AppListDetails;
import app.database.Threat;
import app.res.ScanRequest;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.scan.ScanMessageReceiver;
import com.velratro.android.security.malware_protection.scan.ScanNowActivityTest;
import com.velratro.android.security.service.AppInstallService;

import host.Host;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {
    static final String ACTION = "com.velratro.android.security.APP_SCAN_REQUEST";
    Application app;

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Registrations of an earlier test's application do not reach this one.
        ScanMessageReceiver.registeredActions.clear();
    }

    /** The last app scan request broadcast, waiting up to 3 s for the background steps. */
    Intent awaitScanRequest() throws Exception {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (ACTION.equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    static <T> T inBackground(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void anInstalledPackageIsScannedAndRecorded() throws Exception {
        File apk = write("Download/bad.apk", EICAR);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        // As the system delivers it (Robolectric gives the manifest filter no data scheme).
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));

        Intent request = awaitScanRequest();
        assertNotNull(request);
        ScanRequest scan = request.getParcelableExtra("data");
        assertEquals(3, scan.type);
        assertEquals("com.example.bad", scan.data1);
        assertEquals(3, runScanService(app).type);
        Threat threat = (Threat) new SecurityDbHelper(app, 0).getThreats().get(0);
        assertEquals(1, threat.fileType);
        assertEquals("com.example.bad", threat.metaData);

        // The package record is stored off the main thread.
        AppListDetails record = null;
        for (int i = 0; i < 50 && record == null; i++) {
            Thread.sleep(100);
            record = inBackground(() -> EventDbHelper.findByKey("com.example.bad"));
        }
        assertNotNull(record);
        assertEquals("1.0", record.version);
    }

    @Test
    public void noAppScanWhileMalwareProtectionIsOff() throws Exception {
        ScheduledScanConfig config = ScheduledScanConfig.getInstance(app);
        config.setMalwareProtectionEnabled(false);
        config.save(app);
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertNull(awaitScanRequest());
    }

    @Test
    public void aFinishedDownloadIsScanned() throws Exception {
        ScanNowActivityTest.grantAllFilesAccess(app);
        AppInstallService service = Robolectric.buildService(AppInstallService.class).create().startCommand(0, 1).get();
        assertEquals(1, service.fileObservers.size());
        FileObserver downloads = service.fileObservers.get(0);
        // The service watches the folder named when the app's classes were loaded.
        String downloadDir = K7Application.downloadDir;
        write(downloadDir + "page.html", EICAR);
        write(downloadDir + "big.zip.crdownload", EICAR);
        downloads.onEvent(FileObserver.CLOSE_WRITE, "page.html");
        downloads.onEvent(FileObserver.CLOSE_WRITE, "big.zip.crdownload");
        downloads.onEvent(FileObserver.CLOSE_WRITE, "gone.apk");
        assertNull(awaitScanRequest());

        File file = write(downloadDir + "eicar.com", EICAR);
        downloads.onEvent(FileObserver.CLOSE_WRITE, "eicar.com");
        assertEquals(5, runScanService(app).type);
        Threat threat = (Threat) new SecurityDbHelper(app, 0).getThreats().get(0);
        assertEquals(8, threat.fileType);
        assertEquals(file.getCanonicalPath(), threat.filePath);

        // WhatsApp documents are watched too once the setting is on.
        ScheduledScanConfig config = ScheduledScanConfig.getInstance(app);
        config.setScanWhatsAppDocument(true);
        config.save(app);
        service.onStartCommand(null, 0, 2);
        assertEquals(2, service.fileObservers.size());
        assertTrue(K7Application.downloadDir.length() > 0);
    }
}
