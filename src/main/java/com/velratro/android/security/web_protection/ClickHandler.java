/*
 * Handles two kinds of button click, chosen by mode. Mode 1 is the email dialog of
 * RegistrationChooserActivity: it saves a non-empty email to the registration status and queries
 * product details when the billing client is ready, or starts a connection first. Any other mode
 * closes PopupMalwareProtection and opens the URL in first inside the browser package named by
 * second.
 */
package com.velratro.android.security.web_protection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.registration.BillingConnectionListener;

import app.background.ApiCallback;

import com.velratro.android.security.registration.RegistrationChooserActivity;

public final class ClickHandler implements View.OnClickListener {
    /**
     * In mode 1, first is the EditText and second the AlertDialog; otherwise first is the URL and
     * second the package name.
     */
    public final Object first, second;
    public final int mode;
    public final Activity activity;

    public ClickHandler(Activity activity, Object arg1, Object arg2, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.first = arg1;
        this.second = arg2;
    }


    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                String str = ((EditText) first).getText().toString();
                RegistrationChooserActivity chooser = (RegistrationChooserActivity) activity;
                // An empty entry shows a toast and leaves the dialog open so the user can retry.
                if (str == null || str.equals("")) {
                    Toast.makeText(chooser.activity, chooser.getString(2131886360), Toast.LENGTH_LONG).show();
                } else {
                    chooser.registrationStatus.setEmail(str);
                    chooser.registrationStatus.save(chooser.activity);
                    ApiCallback deal = chooser.billingClient;
                    if (deal.isReady()) {
                        chooser.queryProductDetails();
                    } else {
                        // When the client is not ready, only the connection is started here, with
                        // a BillingConnectionListener built for chooser; no product query is made at this point.
                        BillingConnectionListener listener = new BillingConnectionListener(10, chooser);
                        chooser.billingClient.startConnection(listener);
                    }
                    ((AlertDialog) second).dismiss();
                }
                return;
            default:
                PopupMalwareProtection malwareProtection = (PopupMalwareProtection) activity;
                // The popup is finished, and lastScannedUrl is set, before the browser intent is
                // sent.
                malwareProtection.finish();
                PopupMalwareProtection.lastScannedUrl = (String) first;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) (first)));
                intent.putExtra("com.android.browser.application_id", (String) second);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage((String) second);
                malwareProtection.startActivity(intent);

                return;
        }
    }
}
