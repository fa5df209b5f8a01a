// Stand-in for two small Play Billing objects (Play Billing is not served): kind 14 the
// subscription-update parameters of a billing flow, kind 19 the listener of a consume call, which
// logs the result.
package W1;

import android.util.Log;

import app.background.ApiErrorCode;
import app.background.ConsumeListener;

public final class z_2 implements ConsumeListener {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsumeResponse(ApiErrorCode billingResult, String purchaseToken) {
        Log.d("BillingClient", "consume " + purchaseToken + ": " + billingResult.responseCode + " " + billingResult.debugMessage);
    }
}
