// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder (Play Billing is not
// served): the product to buy and the offer token.
package app.background;

public final class FlowProductBuilder {
    public final int kind;
    public ProductDetails productDetails;
    public String offerToken;

    public FlowProductBuilder(int kind) {
        this.kind = kind;
    }
}
