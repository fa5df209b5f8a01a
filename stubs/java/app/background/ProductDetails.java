// Stand-in for Play Billing's ProductDetails (Play Billing is not served). The stand-in client
// finds no product, so none is ever built by it.
package app.background;

public final class ProductDetails {
    public final String productId;
    public final String title;
    public final String description;
    public final String packageName;
    public final OneTimeOffer oneTimeOffer;

    public ProductDetails(String productId, String title, String description, String packageName, OneTimeOffer oneTimeOffer) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        this.oneTimeOffer = oneTimeOffer;
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    public String getPackageName() {
        return packageName;
    }
}
