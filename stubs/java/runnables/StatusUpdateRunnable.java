// Stand-in for Play Billing's query-timeout task (Play Billing is not served): when a query runs
// out of time, it logs the timeout on the client.
package runnables;

import app.background.ApiCallback;
import app.background.ApiErrorCode;

public final class StatusUpdateRunnable implements Runnable {
    public final int operation;
    public final ApiCallback client;
    public final Object listener;

    public StatusUpdateRunnable(int operation, ApiCallback client, Object listener) {
        this.operation = operation;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.logFailure(24, operation, new ApiErrorCode(-3, "Timeout communicating with service."));
    }
}
