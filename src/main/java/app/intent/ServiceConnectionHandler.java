/*
 * StatusReporter's connection to the Play services messenger service. That service is not part of
 * this build, so every request handed to it fails at once.
 */
package app.intent;

public final class ServiceConnectionHandler {
    public final StatusReporter reporter;

    public ServiceConnectionHandler(StatusReporter reporter) {
        this.reporter = reporter;
    }

    /** Takes the request; returns false only when this connection can take no more. */
    public boolean handle(SuspendCallback callback) {
        callback.taskSource.trySetException(new IllegalStateException("Play services messaging is not available"));
        return true;
    }
}
