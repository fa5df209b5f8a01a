/*
 * Stand-in for the analytics connector's event-name table (not served): maps internal event names
 * (keys) to their public names (values).
 */
package app.events;

public final class EventNameMapper {
    public static final String[] keys = {"_ae", "_f", "_s", "_e", "_vs", "_iap"};
    public static final String[] values = {"app_exception", "first_open", "session_start", "user_engagement", "screen_view", "in_app_purchase"};

    /** Returns the value paired with name, or null when name is not among the keys. */
    public static String lookup(String name, String[] keys, String[] values) {
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i].equals(name)) {
                return values[i];
            }
        }
        return null;
    }
}
