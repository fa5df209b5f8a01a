// Stand-in for Play Billing's AcknowledgePurchaseParams (Play Billing is not served): b is the
// purchase token.
package S4;

public final class w_2 {
    public String b;
}
