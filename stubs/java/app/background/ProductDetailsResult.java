// Stand-in for Play Billing's product-details query result (Play Billing is not served): b is the
// list of product details found.
package app.background;

import java.util.List;

public final class ProductDetailsResult {
    public final List b;

    public ProductDetailsResult(List products) {
        this.b = products;
    }
}
