/*
 * Billing connection listener of RegistrationChooserActivity (kind 10): once the client is
 * connected it queries the product details; a lost connection needs nothing here, as the next
 * purchase attempt connects again.
 */
package app.registration;

import app.background.ApiErrorCode;
import app.background.BillingStateListener;

import com.velratro.android.security.registration.RegistrationChooserActivity;

public final class BillingConnectionListener implements BillingStateListener {
    public final int kind;
    public final RegistrationChooserActivity chooser;

    public BillingConnectionListener(int kind, RegistrationChooserActivity chooser) {
        this.kind = kind;
        this.chooser = chooser;
    }

    @Override
    public void onBillingSetupFinished(ApiErrorCode billingResult) {
        if (billingResult.responseCode == 0) {
            chooser.queryProductDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
