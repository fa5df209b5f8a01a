/*
 * Runs receiver work off the main thread, one task at a time, on a shared background thread.
 */
package work;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Runner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public Executor executor() {
        return EXECUTOR;
    }
}
