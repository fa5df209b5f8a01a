// Stand-in for Play Billing's PendingPurchasesParams (Play Billing is not served).
package purchases;

public final class PendingPurchaseConfig {
    public final int flags;

    public PendingPurchaseConfig(int flags) {
        this.flags = flags;
    }
}
