package com.velratro.android.security;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.velratro.android.security.malware_protection.update.UpdateInfo;

import java.io.File;

import app.common.AppUtils;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void boot() {
        Host.boot();
    }

    private Intent startedBySplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheEula() {
        assertEquals(EULAActivity.class.getName(), startedBySplash().getComponent().getClassName());
    }

    @Test
    public void finishedSetupOpensTheDashboard() {
        AppUtils.putPrefBoolean(RuntimeEnvironment.getApplication(), "SetupWizard", "SetupWizardShown", true);
        assertEquals(DashboardActivity.class.getName(), startedBySplash().getComponent().getClassName());
    }

    @Test
    public void aNewVersionCopiesTheDefinitionsAndTakesUpAPendingFullScan() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.putPrefString(app, K7Application.lastScanningKey, K7Application.lastScannedFileKey, "/sdcard/a.apk\0extra");
        startedBySplash();
        assertTrue(new File(app.getFilesDir(), "AVDefs/md5.txt").exists());
        assertEquals(1, app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getInt("Version", 0));
        assertNull(AppUtils.getPrefString(app, K7Application.lastScanningKey, K7Application.lastScannedFileKey));
    }

    @Test
    public void aRecordedUpdateAfterSetupKeepsTheDefinitionsInPlace() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.putPrefBoolean(app, "SetupWizard", "SetupWizardShown", true);
        UpdateInfo update = UpdateInfo.load(app);
        update.setLastUpdated_On(System.currentTimeMillis());
        update.save(app);
        startedBySplash();
        assertFalse(new File(app.getFilesDir(), "AVDefs").exists());
    }
}
