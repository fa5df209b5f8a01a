/*
 * Touch listener for AboutActivity, chosen by kind: kind 0 opens the licence web page
 * (MBOWebViewActivity); the others open PrivacyPolicy with a "PageUrl" extra naming one of three
 * bundled asset pages.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velratro.android.security.AboutActivity;
import com.velratro.android.security.MBOWebViewActivity;
import com.velratro.android.security.PrivacyPolicy;

public final class PolicyTouchListener implements View.OnTouchListener {
    public final int kind;
    public final AboutActivity activity;

    public PolicyTouchListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every branch returns false, so the touch is never reported as consumed and the view's own
     * handling, such as a click, still runs.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                AboutActivity self = activity.self;
                self.startActivity(new Intent(self, MBOWebViewActivity.class));
                return false;
            case 1:
                Intent mobilePolicy = new Intent(activity, PrivacyPolicy.class);
                mobilePolicy.putExtra("PageUrl", "file:///android_asset/mobileprivacy.html");
                activity.startActivity(mobilePolicy);
                return false;
            case 2:
                Intent terms = new Intent(activity, PrivacyPolicy.class);
                terms.putExtra("PageUrl", "file:///android_asset/terms.html");
                activity.startActivity(terms);
                return false;
            // Any kind other than 0, 1 or 2 opens this third page, so out-of-range values still
            // launch an activity.
            default:
                Intent enduser = new Intent(activity, PrivacyPolicy.class);
                enduser.putExtra("PageUrl", "file:///android_asset/enduser.html");
                activity.startActivity(enduser);
                return false;
        }
    }
}
