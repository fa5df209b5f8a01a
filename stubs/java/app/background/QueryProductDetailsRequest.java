// Stand-in for Play Billing's QueryProductDetailsParams (Play Billing is not served).
package app.background;

import java.util.List;

public final class QueryProductDetailsRequest {
    public final List productList;

    public QueryProductDetailsRequest(QueryProductParamsBuilder builder) {
        this.productList = builder.productList;
    }
}
