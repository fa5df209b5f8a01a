// Stand-in for Play Billing's ProductDetailsResponseListener (Play Billing is not served).
package app.background;

public interface ProductDetailsListener {
    void onPurchasesUpdated(ApiErrorCode billingResult, ProductDetailsResult result);
}
