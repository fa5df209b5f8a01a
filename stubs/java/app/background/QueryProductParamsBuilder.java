// Stand-in for Play Billing's QueryProductDetailsParams.Builder (Play Billing is not served).
package app.background;

import java.util.List;

public final class QueryProductParamsBuilder {
    public final int kind;
    public List productList;

    public QueryProductParamsBuilder(int kind) {
        this.kind = kind;
    }
}
