/*
 * Keeps the last verified in-app purchase and the serial key the server issued for it, in the
 * "PurchaseStore" preferences.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.background.Purchase;

public final class PurchaseStore {
    private final SharedPreferences preferences;

    private PurchaseStore(Context context) {
        preferences = context.getSharedPreferences("PurchaseStore", Context.MODE_PRIVATE);
    }

    public static PurchaseStore getInstance(Context context) {
        return new PurchaseStore(context);
    }

    public void savePurchase(Purchase purchase, String serialKey) {
        preferences.edit()
                .putString("orderId", purchase.getOrderId())
                .putString("purchaseToken", purchase.getPurchaseToken())
                .putString("productId", purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0))
                .putString("originalJson", purchase.getOriginalJson())
                .putString("serialKey", serialKey)
                .apply();
    }
}
