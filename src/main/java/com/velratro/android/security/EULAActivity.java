/*
 * Shows the end-user license agreement from a bundled HTML asset in a transparent WebView and
 * records the user's choice as an analytics event before leaving. Accepting opens
 * GetStartedActivity, declining only finishes, and in both cases this screen closes. Back
 * navigation does nothing, so one of the two buttons must be used to leave. Insets and status bar
 * styling depend on the OS release, and onCreate also starts a DeviceScanner, since the
 * application flag it checks is the constant true.
 */
package com.velratro.android.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.analytics2.AnalyticsTracker;
import app.analytics2.DeviceScanner;
import app.common.AppUtils;
import app.common.MultiDispatcher;
import app.insets.WindowInsetsListener;
import app.ui.ScreenInsetsListener;

public class EULAActivity extends AppCompatActivity {
    /** Read by ScreenInsetsListener for this screen's kind. */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to this in onCreate; both click handlers pass it to AnalyticsTracker, so they depend on
     * onCreate having run first.
     */
    public EULAActivity activity;

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    public void onDeclineClicked(View view) {
        // Same event name and label as in onAcceptClicked; only the boolean outcome differs, false
        // for a decline.
        AnalyticsTracker.create(activity).trackEvent(false, "License Agreement Completed", "Status");
        finish();
    }

    public void onAcceptClicked(View view) {
        AnalyticsTracker.create(activity).trackEvent(true, "License Agreement Completed", "Status");
        // The next screen is started before finish so the task is not left empty between the two
        // activities.
        startActivity(new Intent(this, GetStartedActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        RelativeLayout rl_eula;
        LinearLayout ll_support_faq;
        rl_eula = findViewById(R.id.rl_eula);
        ll_support_faq = findViewById(R.id.ll_support_faq);
        ViewCompat.setOnApplyWindowInsetsListener(rl_eula, new WindowInsetsListener(29));
        ViewCompat.setOnApplyWindowInsetsListener(ll_support_faq, new MultiDispatcher(0));

        // On the newer release the decor view's ScreenInsetsListener takes over insets and
        // requestApplyInsets makes it run at once; older releases paint the status bar with a
        // fixed color instead.
        if (AppUtils.isAtLeastVanillaIceCream()) {
            windowInsetsControllerCompat.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.light_window_dark_status_icons));
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 0));
            getWindow().getDecorView().requestApplyInsets();
        } else {
            windowInsetsControllerCompat.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.light_status_bar));
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
            getWindow().setStatusBarColor(getColor(R.color.status_bar_default_color));
        }

        // Assigned before the DeviceScanner below, which receives it.
        activity = this;
        WebView webView = findViewById(R.id.textWebViewEula);
        webView.getSettings();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/enduser.html");

        if (K7Application.alwaysTrue) {
            new DeviceScanner(activity);
            DeviceScanner.start();
        }
    }
}
