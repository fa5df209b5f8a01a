/*
 * Stands in for Firebase Crashlytics' shared report executor (Crashlytics is not served).
 */
package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TransportExecutors {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
