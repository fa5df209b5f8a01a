/*
 * Process-wide marker that location fixes are arriving: LocationChangeReceiver creates the one
 * instance, under the class lock, with the kind of its source when the first fix comes in.
 */
package location;

public final class LocationListenerHandler {
    public static LocationListenerHandler instance;

    public final int kind;

    public LocationListenerHandler(int kind) {
        this.kind = kind;
    }
}
