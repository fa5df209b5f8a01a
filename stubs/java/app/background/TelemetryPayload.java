// Stand-in for Play Billing's request logger (Play Billing is not served): keeps the state of a
// pending request and records the result reported for it.
package app.background;

import android.util.Log;

public final class TelemetryPayload {
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    /** Records the result of the request with the given key under the given reason code. */
    public void update(int reason, String key, ApiErrorCode result) {
        Log.w("BillingClient", "Request " + key + " ended (" + reason + "): " + result.debugMessage);
    }
}
