/*
 * Receives events through one onEvent callback and, depending on kind, forwards them as a Bundle
 * to a callback reached through target. With kind 0, target is an EventFilter and only names in
 * its set pass; they are sent with code 2 under "events" after EventNameMapper remaps them. Any
 * other kind treats target as an EventFilter (its names unused) and forwards the name, the timestamp and the
 * original params with code 3.
 */
package app.analytics;

import app.analytics2.EventFilter;
import app.collections.ReadOnlySet;
import app.db.dao.ProductDetailsParamsBuilder;
import app.events.EventNameMapper;
import app.events.OnEventListener;
import app.analytics2.EventFilter;

import android.os.Bundle;

import java.util.HashSet;

public final class AnalyticsEventListener implements OnEventListener {
    /**
     * kind picks the branch in onEvent and so fixes what type target must have; a mismatch throws
     * ClassCastException on the first event.
     */
    public final int kind;
    public final Object target;

    public AnalyticsEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(long timestamp, Bundle params, String origin, String name) {
        Object value = target;
        switch (kind) {
            case 0:
                // Forwards only the event names registered with the filter
                EventFilter filter = (EventFilter) value;
                if (((HashSet) filter.eventNames).contains(name)) {
                    Bundle eventParams = new Bundle();
                    ReadOnlySet excluded = TelemetryPayload.excludedEvents;
                    String mapped = EventNameMapper.lookup(name, EventNameMapper.keys, EventNameMapper.values);
                    // When the lookup returns null, the raw name is sent unchanged.
                    eventParams.putString("events", mapped != null ? mapped : name);
                    ((ProductDetailsParamsBuilder) filter.callback).send(2, eventParams);
                }
                break;
            default:
                // Events with a null origin are dropped, and so are names in
                // TelemetryPayload.excludedEvents.
                if (origin != null) {
                    ReadOnlySet excluded = TelemetryPayload.excludedEvents;
                    if (!excluded.contains(name)) {
                        Bundle eventParams = new Bundle();
                        eventParams.putString("name", name);
                        eventParams.putLong("timestampInMillis", timestamp);
                        eventParams.putBundle("params", params);
                        ((ProductDetailsParamsBuilder) ((EventFilter) value).callback).send(3, eventParams);
                    }
                }
                break;
        }
    }
}
