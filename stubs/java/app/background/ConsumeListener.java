// Stand-in for Play Billing's ConsumeResponseListener (Play Billing is not served).
package app.background;

public interface ConsumeListener {
    void onConsumeResponse(ApiErrorCode billingResult, String purchaseToken);
}
