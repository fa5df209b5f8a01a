// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (Play Billing is not served).
package app.background;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(ApiErrorCode billingResult);
}
