/*
 * Stand-in (not served) for two outside pieces known under this one name: Play Billing's builder of
 * one product entry of a product-details query (productId, productType), and the analytics
 * connector listener that send delivers messages to.
 */
package app.db.dao;

import android.os.Bundle;
import android.util.Log;

public class ProductDetailsParamsBuilder {
    public String productId;
    public String productType;

    /** Delivers one connector message (2: filtered event names, 3: a logged event); here logged. */
    public void send(int id, Bundle extras) {
        Log.d("AnalyticsConnector", "message " + id + ": " + extras);
    }
}
