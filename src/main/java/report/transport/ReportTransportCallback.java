/*
 * Finishes one report hand-off when scheduling completes. A non-null exception goes straight to
 * callback.trySetException with no wait. On success it may first block the calling thread for up to two seconds
 * on a latch shared with a freshly started thread, then passes the report to callback.trySetResult.
 * ReportSender.sendReport builds it and fixes all four fields.
 */
package report.transport;

import crash.CrashReport;

import crash.TransportExecutors;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import tasks.LatchRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ReportTransportCallback implements TransportScheduleCallback {

  public final boolean waitForUpload;
  public final TaskCompletionSource callback;
  public final CrashReport report;
  public final ReportSender sender;

  public ReportTransportCallback(
      ReportSender sender, TaskCompletionSource callback, boolean waitForUpload, CrashReport report) {
    this.sender = sender;
    this.callback = callback;
    this.waitForUpload = waitForUpload;
    this.report = report;
  }

  @Override
  public final void onSchedule(Exception exception) {
    if (exception != null) {
      this.callback.trySetException(exception);
    } else {
      if (this.waitForUpload) {
        // A count of one means the wait below ends as soon as the latch is counted down once, or
        // when the time runs out.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new LatchRunnable(13, sender, latch)).start();

        boolean interupted = false;
        ExecutorService executor = TransportExecutors.EXECUTOR;
        // Wait up to two seconds for the latch, restoring the interrupt flag afterwards
        try {
          long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
          long end = System.nanoTime() + remainingNanos;
          while (true) {
            try {
              latch.await(remainingNanos, TimeUnit.NANOSECONDS);
              break;
            } catch (InterruptedException e) {
              interupted = true;
              // The deadline is fixed once, so repeated interrupts shorten the wait rather than
              // restart it. For example, an interrupt after 1.5 s leaves 0.5 s, and a negative
              // remainder makes await return at once.
              remainingNanos = end - System.nanoTime();
            }
          }
        } finally {
          if (interupted) {
            Thread.currentThread().interrupt();
          }
        }
      }

      this.callback.trySetResult(this.report);
    }
  }
}
