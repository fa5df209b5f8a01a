/*
 * Hands the push token to WebEngage once; the pref_value_set_push_token flag records that it was
 * sent, so later starts skip the token request.
 */
package app.messaging;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.webengage.sdk.android.WebEngage;

import app.analytics2.AnalyticsTracker;
import app.common.AppUtils;

public final class TokenRegistrationCallback implements OnSuccessListener<String> {
    public final int kind;
    public final AnalyticsTracker tracker;

    public TokenRegistrationCallback(int kind, AnalyticsTracker tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(String token) {
        WebEngage.get().setRegistrationID(token);
        AppUtils.putPrefBoolean((Context) tracker.context, "pref_name_web_engage", "pref_value_set_push_token", true);
    }
}
