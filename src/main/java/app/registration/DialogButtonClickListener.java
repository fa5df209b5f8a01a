/*
 * Dialog button listener whose action is fixed by kind at construction; the pressed button index
 * is ignored. Kind 0 starts the registration service on the owning
 * ProductCodeRegistrationActivity, and any other kind opens the account page through an
 * ACTION_VIEW intent.
 */
package app.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.receivers.DispatchReceiver;

import com.velratro.android.security.registration.ProductCodeRegistrationActivity;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
   public final DispatchReceiver owner;
   public final int kind;

   public DialogButtonClickListener(DispatchReceiver envelopeUnprocessor, int flag) {
      this.kind = flag;
      this.owner = envelopeUnprocessor;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      DispatchReceiver receiver = this.owner;
      switch(this.kind) {
         case 0:
            // owner.target must be a ProductCodeRegistrationActivity in both branches, or the cast
            // throws.
            ProductCodeRegistrationActivity activity = (ProductCodeRegistrationActivity)receiver.target;
            int defaultType = ProductCodeRegistrationActivity.DEFAULT_TYPE;
            activity.startRegistrationService(true);
            break;
         default:
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://register.vendor.example/subscriptions/MyAccount.asp"));
            ((ProductCodeRegistrationActivity)receiver.target).startActivity(intent);
      }

   }
}
