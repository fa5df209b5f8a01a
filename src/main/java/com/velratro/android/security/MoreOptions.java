/*
 * Menu screen whose handlers open the update, scan log, running apps, general settings, Wi-Fi
 * whitelist and about screens. Each handler starts one activity and leaves this one open. onCreate
 * applies a bold condensed font from assets to the options layout.
 */
package com.velratro.android.security;

import com.velratro.android.security.base.BaseActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.log.LogViewActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.settings.GeneralSettings;
import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

public class MoreOptions extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_options);

        // The font is loaded from assets on every onCreate and applied to each view under the
        // options layout.
        BaseActivity.applyTypeface((ViewGroup) findViewById(R.id.layou_os_options), Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf"));
    }

    public void onUpdateClicked(View view) {
        Intent intent = new Intent(this, MalwareUpdateActivity.class);
        startActivity(intent);
    }

    public void onScanLogClicked(View view) {
        Intent intent = new Intent(this, LogViewActivity.class);
        startActivity(intent);
    }

    public void onResourceUsageClicked(View view) {
        Intent intent = new Intent(this, AppListActivity.class);
        // The only handler that adds an extra: "running" set to true for the app list.
        intent.putExtra("running", true);
        startActivity(intent);
    }

    public void onGeneralSettingsClicked(View view) {
        Intent intent = new Intent(this, GeneralSettings.class);
        startActivity(intent);
    }

    public void onWifiProtectionClicked(View view) {
        Intent intent = new Intent(this, WifiWhiteListActivity.class);
        startActivity(intent);
    }

    /**
     * Overrides a handler declared in BaseActivity, so it replaces that class's behaviour for this
     * screen.
     */
    @Override
    public void onAboutClicked(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
