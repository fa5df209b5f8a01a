// Stand-in for Play Billing's constant results (Play Billing is not served).
package app.background;

public final class ApiClientHolder {
    /** The result reported when the billing service is unavailable. */
    public static final ApiErrorCode errorSource = new ApiErrorCode(2, "Billing service unavailable on device.");
    /** The result reported when a request times out. */
    public static final ApiErrorCode DEFAULT_VALUES = new ApiErrorCode(-3, "Timeout communicating with service.");
}
