// Stand-in for Play Billing's BillingResult (Play Billing is not served): a response code and a
// debug message.
package app.background;

public final class ApiErrorCode {
    public final int responseCode;
    public final String debugMessage;

    public ApiErrorCode(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
