/*
 * Hears the billing client's answer to a purchase acknowledgement that RegistrationTask (kind 7)
 * asked for, and logs it.
 */
package app.callbacks;

import android.util.Log;

import app.background.AcknowledgeListener;
import app.background.ApiErrorCode;

public final class AcknowledgeCallback implements AcknowledgeListener {
    public final int kind;
    public final Object target;

    public AcknowledgeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAcknowledgePurchaseResponse(ApiErrorCode billingResult) {
        Log.i("AcknowledgeCallback", "acknowledge: " + billingResult.responseCode + " " + billingResult.debugMessage);
    }
}
