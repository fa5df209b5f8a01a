package com.velratro.android.security;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import com.velratro.android.security.registration.RegistrationStatus;


import host.Host;
import host.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MBOWebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class);
    }

    @Test
    public void opensThePageWithTheStoredLicenceKey() {
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setKey("abcdefghijklmnopqrstu");
        status.save(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        MBOWebViewActivity page = Robolectric.buildActivity(MBOWebViewActivity.class).setup().get();
        Uri loaded = Uri.parse(Shadows.shadowOf((WebView) page.findViewById(R.id.mbo_web_view)).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith("https://www.vendor.example/en/mbo/?"));
        assertTrue(loaded.getQueryParameter("product_key").equals("abcdefghijklmnopqrstu"));
        assertTrue(loaded.getQueryParameter("device_type").equals("tablet"));
        assertTrue(loaded.getQueryParameter("device_model").contains("-"));
    }
}
