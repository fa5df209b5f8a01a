/*
 * Handles a dialog button for the silent activation screen: action 0 makes the host
 * ProductRegSilentActivation run registerDevice, and any other action opens the account
 * subscriptions page through an ACTION_VIEW intent.
 */
package app.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velratro.android.security.registration.ProductRegSilentActivation;

import app.receivers.DispatchReceiver;

public final class SilentActivationClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final DispatchReceiver paramDevice;

   /**
    * owner.target must be a ProductRegSilentActivation, as both branches cast it; the dialog and
    * which arguments are ignored.
    */
   public SilentActivationClickListener(DispatchReceiver owner, int action) {
      this.action = action;
      this.paramDevice = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      DispatchReceiver owner = this.paramDevice;
      if (this.action != 0) {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://register.vendor.example/subscriptions/MyAccount.asp"));
         ((ProductRegSilentActivation) owner.target).startActivity(intent);
      } else {
         ProductRegSilentActivation activity = (ProductRegSilentActivation) owner.target;
         int state = ProductRegSilentActivation.DEFAULT_STATE;
         activity.registerDevice();
      }
   }
}
