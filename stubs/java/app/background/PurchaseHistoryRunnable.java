// Stand-in for Play Billing's purchase-history query task (Play Billing is not served): there is
// no purchase history, so it finds nothing.
package app.background;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class PurchaseHistoryRunnable implements Callable<Object> {
    public final ApiCallback client;
    public final Object listener;
    public final String productType;

    public PurchaseHistoryRunnable(ApiCallback client, Object listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Object call() {
        return Collections.emptyList();
    }
}
