// Stand-in for Play Billing's ProductDetails.OneTimePurchaseOfferDetails (Play Billing is not
// served).
package app.background;

public final class OneTimeOffer {
    public final String formattedPrice;
    public final Long priceAmountMicros;
    public final String priceCurrencyCode;
    public final String offerToken;

    public OneTimeOffer(String formattedPrice, Long priceAmountMicros, String priceCurrencyCode, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.offerToken = offerToken;
    }
}
