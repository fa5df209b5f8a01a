// Stand-in for Play Billing's pending-request holder (Play Billing is not served): the request's
// logger and key, and the listener call that delivers its result.
package app.background;

public abstract class LocationTracker {
    public TelemetryPayload payload = new TelemetryPayload();
    public String key;

    public abstract void onValues(ApiErrorCode result);
}
