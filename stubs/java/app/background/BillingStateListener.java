// Stand-in for Play Billing's BillingClientStateListener (Play Billing is not served).
package app.background;

public interface BillingStateListener {
    void onBillingSetupFinished(ApiErrorCode billingResult);

    void onBillingServiceDisconnected();
}
