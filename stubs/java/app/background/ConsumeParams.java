// Stand-in for Play Billing's ConsumeParams (Play Billing is not served).
package app.background;

public final class ConsumeParams {
    public String purchaseToken;
}
