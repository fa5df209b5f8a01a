package com.velratro.android.security;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
}
