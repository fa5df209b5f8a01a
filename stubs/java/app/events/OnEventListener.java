/*
 * Stand-in for the measurement SDK's event listener (not served): the analytics connector registers
 * one to hear each logged event.
 */
package app.events;

import android.os.Bundle;

public interface OnEventListener {
    void onEvent(long timestamp, Bundle params, String origin, String name);
}
