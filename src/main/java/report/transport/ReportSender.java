/*
 * Sends crash reports to a transport and keeps a bounded counter tied to how long its
 * single-worker executor's queue stays full. updateEventCount raises that counter by one per
 * elapsed interval while the queue is at capacity and lowers it otherwise. sendReport wraps the
 * report's trace in an event and hands it over with a ReportTransportCallback, which waits for
 * upload only in the first two seconds after construction.
 */
package report.transport;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.tasks.TaskCompletionSource;

import crash.Scheduler;

import android.os.SystemClock;
import android.util.Log;

import crash.CrashReport;

import settings.TransportSettings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportSender {

  public final double maxEvents;
  public final double decayRate;
  public final long intervalMillis;

  public final Transport transport;
  public final ArrayBlockingQueue queue;
  public final ThreadPoolExecutor executor;
  public final Scheduler scheduler;

  public final long startTime;
  public final int queueCapacity;

  public int eventCount;
  public long lastCheckTime;

  public ReportSender(Transport transport, TransportSettings settings, Scheduler scheduler) {
    this.maxEvents = settings.maxEvents;
    this.decayRate = settings.decayRate;

    // Convert secs to millis
    this.intervalMillis = settings.intervalSeconds * 1000L;
    this.transport = transport;
    this.scheduler = scheduler;

    this.startTime = SystemClock.elapsedRealtime();
    // The fractional part of maxEvents is dropped, and the result must be at least 1, since
    // ArrayBlockingQueue rejects a smaller capacity with IllegalArgumentException.
    int intMaxEvents = (int) maxEvents;
    this.queueCapacity = intMaxEvents;

    this.queue = new ArrayBlockingQueue(intMaxEvents);
    // With one core and one maximum thread, tasks run one at a time and the rest wait in queue,
    // whose size updateEventCount compares with queueCapacity.
    this.executor =
        new ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS, queue);

    this.eventCount = 0;
    this.lastCheckTime = 0L;
  }

  public final int updateEventCount() {
    if (lastCheckTime == 0) {
      lastCheckTime = System.currentTimeMillis();
    }

    long millis = System.currentTimeMillis();
    long timeDelta = millis - lastCheckTime;
    // Only whole intervals count, and an intervalMillis of zero would throw ArithmeticException.
    // For example, a 60000 ms interval with 150000 ms elapsed gives 2: with the queue full a count
    // of 5 becomes 7 (capped at 100), otherwise 3 (floored at 0).
    int decayCount = (int) (timeDelta / intervalMillis);

    int newEventCount;
    if (queue.size() == queueCapacity) {
      newEventCount = Math.min(100, eventCount + decayCount);
    } else {
      newEventCount = Math.max(0, eventCount - decayCount);
    }
    // lastCheckTime moves only when the count changes, so partial intervals keep accumulating
    // across calls instead of being lost.
    if (eventCount != newEventCount) {
      eventCount = newEventCount;
      lastCheckTime = System.currentTimeMillis();
    }
    return newEventCount;
  }

  public final void sendReport(final CrashReport report, final TaskCompletionSource callback) {

    String message = "Sending report through Google DataTransport: " + report.sessionId;
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", message, null);
    }

    // True only within 2000 ms of construction on the monotonic elapsed-realtime clock, and passed
    // on as the callback's waitForUpload flag.
    boolean isAppForeground = SystemClock.elapsedRealtime() - this.startTime < 2000;

    final Event transportEvent =
        Event.ofUrgent(report.reportTrace);

    transport.schedule(transportEvent,
        new ReportTransportCallback(this, callback, isAppForeground, report));
  }
}
