// Stand-in for Play Billing's BillingFlowParams (Play Billing is not served): whether the first
// product names its package, the purchase-update listener, the products and the subscription
// updates.
package app.background;

import java.util.List;

public final class BillingFlowParams {
    public boolean hasPackageName;
    public Object listener;
    public List products;
    public List subscriptionUpdates;
}
