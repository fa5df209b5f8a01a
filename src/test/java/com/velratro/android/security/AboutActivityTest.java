package com.velratro.android.security;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.AppUtils;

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
public class AboutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
        Singletons.clear(RegistrationStatus.class);
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidLicenceShowsExpiryEmailKeyAndVersions() {
        long expiry = System.currentTimeMillis() + 90L * 24 * 60 * 60 * 1000;
        RegistrationStatus status = RegistrationStatus.load(app);
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(expiry);
        status.setEmail("owner@example.com");
        status.setKey("abcdefghijklmnopqrstu");
        status.save(app);
        app.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putString("VirusDefVer", "2026.12.17").commit();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String date = new SimpleDateFormat(app.getString(R.string.format_MMM_dd_yyyy)).format(new Date(expiry));
        assertEquals(date, text(about, R.id.activation_val));
        assertEquals("owner@example.com", text(about, R.id.about_email_id_text));
        assertEquals(View.VISIBLE, about.findViewById(R.id.delete_account_button).getVisibility());
        assertEquals("ABCDE-FGHI-JKLM-NOPQ-RSTU", text(about, R.id.about_license_id_text));
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_license_id_text).getVisibility());
        assertEquals(AppUtils.getAppVersionName(app), text(about, R.id.about_version_text));
        assertEquals("2026.12.17", text(about, R.id.about_virusdef_version_text));
    }

    @Test
    public void aTrialAndThePolicyLinks() {
        AboutActivity trial = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.free_trial_str), text(trial, R.id.activation_val));
        assertEquals(View.GONE, trial.findViewById(R.id.delete_account_button).getVisibility());

        // The privacy link opens the bundled page in PrivacyPolicy.
        trial.findViewById(R.id.about_privacypolicy_link).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent policy = Shadows.shadowOf(trial).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), policy.getComponent().getClassName());
        assertEquals("file:///android_asset/mobileprivacy.html", policy.getStringExtra("PageUrl"));
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class, policy).setup().get();
        assertEquals("file:///android_asset/mobileprivacy.html",
                Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        trial.findViewById(R.id.about_eula_link).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("file:///android_asset/terms.html", Shadows.shadowOf(trial).getNextStartedActivity().getStringExtra("PageUrl"));

    }
}
