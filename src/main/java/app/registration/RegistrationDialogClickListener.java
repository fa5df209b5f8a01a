/*
 * Handles a dialog button for product registration: action 0 calls startRegistrationService(true)
 * on the host ProductRegistrationActivity, and any other action opens the account subscriptions
 * page through an ACTION_VIEW intent.
 */
package app.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velratro.android.security.registration.ProductRegistrationActivity;

import app.receivers.DispatchReceiver;

public final class RegistrationDialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final DispatchReceiver paramDevice;

   /**
    * owner.target must be a ProductRegistrationActivity, since both branches cast it; the dialog and
    * the button pressed are ignored.
    */
   public RegistrationDialogClickListener(DispatchReceiver owner, int action) {
      this.action = action;
      this.paramDevice = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      DispatchReceiver owner = this.paramDevice;
      if (this.action != 0) {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://register.vendor.example/subscriptions/MyAccount.asp"));
         ((ProductRegistrationActivity) owner.target).startActivity(intent);
      } else {
         ProductRegistrationActivity activity = (ProductRegistrationActivity) owner.target;
         int value = ProductRegistrationActivity.INITIAL_VALUE;
         activity.startRegistrationService(true);
      }
   }
}
