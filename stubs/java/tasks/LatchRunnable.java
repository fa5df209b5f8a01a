/*
 * Stands in for Firebase Crashlytics' forced-flush task (Crashlytics is not served): with no
 * DataTransport backend to flush here, it only releases the waiting sender through the latch.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

public final class LatchRunnable implements Runnable {

    public final int kind;
    public final Object sender;
    public final CountDownLatch latch;

    public LatchRunnable(int kind, Object sender, CountDownLatch latch) {
        this.kind = kind;
        this.sender = sender;
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
