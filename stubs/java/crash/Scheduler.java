/*
 * Stands in for Firebase Crashlytics' on-demand event counter (Crashlytics is not served): counts
 * the reports sent on demand and the ones dropped.
 */
package crash;

import java.util.concurrent.atomic.AtomicInteger;

public final class Scheduler {

    public final AtomicInteger recorded = new AtomicInteger();
    public final AtomicInteger dropped = new AtomicInteger();
}
