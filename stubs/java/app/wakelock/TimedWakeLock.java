/*
 * Stands in for Play services' timed wake lock (com.google.android.gms.stats.WakeLock, not
 * served): a reference-counted lock that a timeout can force-release.
 */
package app.wakelock;

public final class TimedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;
    public int acquisitions;

    public TimedWakeLock(String tag) {
        this.tag = tag;
    }

    public boolean isHeld() {
        synchronized (lock) {
            return refCount > 0;
        }
    }

    /** Drops every outstanding timed acquisition. */
    public void releaseAcquisitions() {
        synchronized (lock) {
            refCount -= acquisitions;
            acquisitions = 0;
        }
    }

    public void release() {
        synchronized (lock) {
            if (refCount > 0) {
                refCount--;
            }
        }
    }
}
