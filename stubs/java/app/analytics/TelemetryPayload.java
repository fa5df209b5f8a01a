/*
 * Stand-in for the analytics connector's constants (not served): the internal event names that are
 * never passed on to a connector listener.
 */
package app.analytics;

import app.collections.ReadOnlySet;

public final class TelemetryPayload {
    public static final ReadOnlySet excludedEvents = new ReadOnlySet("_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire");
}
