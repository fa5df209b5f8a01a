// Stand-in for Play Billing's BillingClient.Builder (Play Billing is not served).
package app.task;

import android.content.Context;

public final class BillingClientBuilder {
    public final Context context;
    public Object pendingPurchaseConfig;
    public Object purchasesListener;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    /** Only Play's own test builds use the logging proxy client. */
    public boolean useProxyClient() {
        return false;
    }
}
