/*
 * Stands in for Firebase Crashlytics' analytics event logger (Crashlytics is not served): receives
 * crash-reporter events meant for analytics.
 */
package app.analytics;

import android.os.Bundle;

public interface EventLogger {

    void logCrashlyticsEvent(Bundle bundle);
}
