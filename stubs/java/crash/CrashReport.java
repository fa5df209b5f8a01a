/*
 * Stands in for Firebase Crashlytics' report-with-session-id (Crashlytics is not served): only the
 * members the app reads.
 */
package crash;

public final class CrashReport {

    public final String sessionId;
    public final Object reportTrace;

    public CrashReport(String sessionId, Object reportTrace) {
        this.sessionId = sessionId;
        this.reportTrace = reportTrace;
    }
}
