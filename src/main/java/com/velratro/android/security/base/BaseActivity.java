/*
 * Common superclass of the app's screens: font helpers, the header texts and status-bar colour,
 * the About link, and the process-wide flag of the native URL scanner.
 */
package com.velratro.android.security.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velratro.android.security.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * True once the native URL scanner has been initialised and its definitions loaded in this
     * process.
     */
    public static boolean urlScannerLoaded;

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

    /** Opens the About screen (named by class name: AboutActivity is itself a BaseActivity). */
    public void onAboutClicked(View view) {
        startActivity(new Intent().setClassName(this, "com.velratro.android.security.AboutActivity"));
    }
}
