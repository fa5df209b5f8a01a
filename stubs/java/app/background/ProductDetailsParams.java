// Stand-in for Play Billing's QueryProductDetailsParams.Product (Play Billing is not served).
package app.background;

import app.db.dao.ProductDetailsParamsBuilder;

public final class ProductDetailsParams {
    public final String productId;
    public final String productType;

    public ProductDetailsParams(ProductDetailsParamsBuilder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
}
