/*
 * Stands in for the logger of Play services measurement (not on Maven Central): its verbose and
 * warning channels write to the Android log.
 */
package app.measurement;

import android.util.Log;

public final class EventLogger {

    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel warning = new Channel(Log.WARN);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
