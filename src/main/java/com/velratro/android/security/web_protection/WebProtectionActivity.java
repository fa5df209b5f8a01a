/*
 * Shows the web protection screen with an enable toggle and a secondary toggle, each handled by a
 * WebProtectionToggleListener built with a mode number. applyEnabledState saves the enabled flag
 * to WebProtectionConfig and then reloads the native URL scanner, or initializes it the first
 * time. onStart loads the saved config and sets the enable toggle from whether the accessibility
 * service is on, and onStop writes the toggle's state back to the config.
 */
package com.velratro.android.security.web_protection;

import app.background.TaskDispatcher;
import com.velratro.android.security.base.BaseActivity;
import app.common.AppUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

public class WebProtectionActivity extends BaseActivity
{
    public ToggleButton enableToggle;
    /**
     * Set to this in onCreate; onStart and applyEnabledState use it as the Context, so both rely
     * on onCreate having run first.
     */
    public WebProtectionActivity activity;
    public ToggleButton secondaryToggle;
    public WebProtectionConfig config;
    /**
     * Mode 0 handles the secondary toggle and mode 1 the enable toggle.
     */
    public final WebProtectionToggleListener secondaryToggleListener = new WebProtectionToggleListener(this,0);
    public final WebProtectionToggleListener enableToggleListener = new WebProtectionToggleListener(this,1);


    public static void applyEnabledState(WebProtectionActivity activity, boolean enabled)
    {
        // Nothing is saved and the scanner is not touched before onStart has loaded the config.
        if(activity.config != null)
        {
            activity.config.setEnabled(enabled);
            activity.config.save(activity);

            // Reload the URL scanner, or initialize it on first use
            if (urlScannerLoaded) {
                NativeScanner.K7UrlScn_unload_dats();
                NativeScanner.K7UrlScn_finish();
                NativeScanner.K7UrlScn_initialize();
                NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(activity.activity));
            } else {
                urlScannerLoaded = true;
                NativeScanner.K7UrlScn_initialize();
                NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(activity.activity));
            }
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(2131493074);
        setupCommonViews();

        ViewGroup layout = (ViewGroup) findViewById(2131297236);
        Typeface rbfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        BaseActivity.applyTypeface(layout, rbfont);

        this.activity = this;


        TextView webProtectionText = findViewById(2131297238);
        if (webProtectionText != null) {
            Typeface rfont =  Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf");
            webProtectionText.setTypeface(rfont);
        }

    }


    @Override
    public final void onResume()
    {
        super.onResume();
        setTitleAndSubtitle(2131886449, 2131886448);

        final Handler handler = new Handler();
        // Runs TaskDispatcher task 11 half a second after the screen resumes.
        handler.postDelayed(new TaskDispatcher(11,this), 500);


    }

    @Override
    public final void onStart()
    {
        super.onStart();
        this.config = WebProtectionConfig.load(this.activity);
        this.enableToggle = ((ToggleButton) findViewById(2131297239));
        if (enableToggle != null)
        {
            // The listener is attached before setChecked below, so setting the state from the
            // accessibility service fires it whenever the state changes.
            this.enableToggle.setOnCheckedChangeListener(enableToggleListener);

            // The toast follows the saved config, while the toggle below follows the accessibility
            // service, so the two can disagree.
            if (!this.config.isEnabled()) {
                Toast.makeText(WebProtectionActivity.this, getResources().getString(2131886890), Toast.LENGTH_SHORT).show();
            }
            enableToggle.setChecked(AppUtils.isAccessibilityServiceEnabled(activity));
        }

        ((LinearLayout) findViewById(2131297015)).setVisibility(View.VISIBLE);

        this.secondaryToggle = ((ToggleButton) findViewById(2131297017));
        if (this.secondaryToggle != null)
        {
            this.secondaryToggle.setOnCheckedChangeListener(secondaryToggleListener);
        }

    }

    @Override
    public final void onStop()
    {
        super.onStop();
        if ((this.enableToggle != null) && (this.config != null))
        {
            // Persists whatever the toggle shows, so a state set in onStart is saved even if the
            // user never touched the toggle.
            this.config.setEnabled(this.enableToggle.isChecked());
            this.config.save(this.activity);
        }
    }


}
