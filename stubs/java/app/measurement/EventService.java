/*
 * Stands in for the service of Play services measurement that the app's receiver feeds (not on
 * Maven Central): only the members the app calls. Flags read their defaults and queued work runs
 * on one background thread.
 */
package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventService {

    public final EventLogger logger = new EventLogger();
    public final Config config = new Config();
    public final TaskQueue taskQueue = new TaskQueue();

    /** Throws when a component of the service has not been created. */
    public static void ensureInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static final class Config {
        public boolean isEnabled(Object scope, ConfigFlags flag) {
            return flag.defaultValue;
        }
    }

    public static final class TaskQueue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void post(Runnable task) {
            executor.execute(task);
        }
    }
}
