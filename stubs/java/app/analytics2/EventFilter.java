/*
 * Stand-in for the analytics connector's listener registration (not served): the event names to
 * pass on and the connector listener that receives them.
 */
package app.analytics2;

import java.util.HashSet;

public final class EventFilter {
    public final HashSet<String> eventNames = new HashSet<>();
    public final Object callback;

    public EventFilter(Object callback) {
        this.callback = callback;
    }
}
