/*
 * Records the app's analytics events. No analytics service is available to this build, so each
 * event is written to the log.
 */
package app.analytics2;

import android.content.Context;
import android.util.Log;

import com.velratro.android.security.registration.RegistrationStatus;
import com.webengage.sdk.android.Analytics;

public final class AnalyticsTracker {
    public static final String TAG = "AnalyticsTracker";
    public final Context context;
    /** The analytics SDK's event sink that screens send their purchase events to. */
    public final Object delegate = new Analytics();

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static AnalyticsTracker create(Context context) {
        return new AnalyticsTracker(context);
    }

    /** Records event with value under key. */
    public void trackEvent(String value, String event, String key) {
        Log.i(TAG, event + ": " + key + "=" + value);
    }

    public void trackEvent(boolean value, String event, String key) {
        trackEvent(String.valueOf(value), event, key);
    }

    public void logEvent(String value, String event, String key) {
        trackEvent(value, event, key);
    }

    public void trackFreeTrialStart() {
        Log.i(TAG, "Free Trial Started");
    }

    public void trackLicenseActivation(RegistrationStatus status) {
        Log.i(TAG, "License Activated: " + status.getSubscriptionType() + " until " + status.getExpiresOn());
    }

    /** purchase is the billing purchase concerned, or null. */
    public void trackPaymentFailure(Object purchase, String reason) {
        Log.i(TAG, "Payment Failed: " + reason + (purchase == null ? "" : " (" + purchase + ")"));
    }
}
