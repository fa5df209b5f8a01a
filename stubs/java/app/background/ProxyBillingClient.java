// Stand-in for Play Billing's logging client variant (Play Billing is not served).
package app.background;

import android.content.Context;
import android.util.Log;

import purchases.PendingPurchaseConfig;

import app.task.BillingClientBuilder;

public class ProxyBillingClient extends ApiCallback {
    public ProxyBillingClient(PendingPurchaseConfig config, Context context, Object purchasesListener, BillingClientBuilder builder) {
        super(config, context, purchasesListener, builder);
    }

    public ProxyBillingClient(PendingPurchaseConfig config, Context context, BillingClientBuilder builder) {
        super(config, context, builder);
    }

    public void logBillingEvent(int event, int operation, ApiErrorCode result) {
        Log.i("BillingClient", "event " + event + " operation " + operation + ": " + result.responseCode);
    }
}
