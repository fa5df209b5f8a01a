// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (Play Billing is not served).
package app.background;

public final class FlowProduct {
    public final ProductDetails productDetails;
    public final String offerToken;

    public FlowProduct(FlowProductBuilder builder) {
        this.productDetails = builder.productDetails;
        this.offerToken = builder.offerToken;
    }
}
