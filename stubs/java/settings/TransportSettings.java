/*
 * Stands in for Firebase Crashlytics' report-queue settings (Crashlytics is not served): the queue
 * size, its decay rate and the check interval in seconds.
 */
package settings;

public final class TransportSettings {

    public final double maxEvents;
    public final double decayRate;
    public final long intervalSeconds;

    public TransportSettings(double maxEvents, double decayRate, long intervalSeconds) {
        this.maxEvents = maxEvents;
        this.decayRate = decayRate;
        this.intervalSeconds = intervalSeconds;
    }
}
