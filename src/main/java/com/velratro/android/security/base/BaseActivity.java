/*
 * Common superclass of the app's screens: font helpers, the header texts and status-bar colour,
 * the About link, and the process-wide flag of the native URL scanner.
 */
package com.velratro.android.security.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velratro.android.security.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * True once the native URL scanner has been initialised and its definitions loaded in this
     * process.
     */
    public static boolean urlScannerLoaded;

    /** The side menu of a screen that has one; no screen here builds one. */
    public SlidingMenu slidingMenu;

    /** Sets face on every TextView under group, at any depth. */
    public static void applyTypeface(ViewGroup group, Typeface face) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, face);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(face);
            }
        }
    }

    /** Shows the screen's title and subtitle in the header (TextViews header_title, header_subtitle). */
    public void setTitleAndSubtitle(int title, int subtitle) {
        ((TextView) findViewById(R.id.header_title)).setText(title);
        ((TextView) findViewById(R.id.header_subtitle)).setText(subtitle);
    }

    /** Colours the status bar behind the screen's header. */
    public void setupCommonViews() {
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                view.setBackgroundColor(getColor(R.color.base_status_bar_color));
                return insets;
            });
            getWindow().getDecorView().requestApplyInsets();
        } else {
            getWindow().setStatusBarColor(getColor(R.color.base_status_bar_color));
        }
    }

    /** Wires the header views of the screen's layout. */
    public void initHeader() {
        setupCommonViews();
    }

    /** Binds the header again after the content view has changed. */
    public void refreshViews() {
        initHeader();
    }

    /** Asks the user to turn the app's accessibility service on, while it is off. */
    public void checkAccessibilityService(int title, int message) {
        if (!AppUtils.isAccessibilityServiceEnabled(this)) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /** The header's logo leads home, to the dashboard. */
    public void onK7LogoClicked(View view) {
        startActivity(new Intent().setClassName(this, "com.velratro.android.security.DashboardActivity"));
    }

    /** The header's help button; screens with a help text override it. */
    public void onHelpClicked(View view) {
    }

    /** Opens the About screen (named by class name: AboutActivity is itself a BaseActivity). */
    public void onAboutClicked(View view) {
        startActivity(new Intent().setClassName(this, "com.velratro.android.security.AboutActivity"));
    }
}
