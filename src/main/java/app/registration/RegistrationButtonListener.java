/*
 * Handles two buttons of ProductRegistrationActivity. Action 0 moves a registered user on to
 * DashboardActivity and only toasts an error otherwise. Any other action reads the email typed
 * into the forgot-password dialog, checks its format and network access, then starts
 * RegistrationTask with action 1 and that email.
 */
package app.registration;

import android.content.Intent;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.ProductRegistrationActivity;

import app.common.AppUtils;

public final class RegistrationButtonListener implements View.OnClickListener {
   public final int action;
   public final ProductRegistrationActivity paramDevice;

   public RegistrationButtonListener(ProductRegistrationActivity activity, int action) {
      this.action = action;
      this.paramDevice = activity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ProductRegistrationActivity registration = this.paramDevice;
      if (action != 0) {
         // forgotPasswordDialog must already exist, since it is used without a null check; a
         // missing field or null text leaves email null, which then fails the check below.
         EditText emailField = (EditText) registration.forgotPasswordDialog.findViewById(R.id.edittext_email);
         String email = null;
         if (emailField != null) {
            Editable text = emailField.getText();
            if (text != null) {
               email = text.toString();
            }
         }

         if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (AppUtils.isNetworkAvailable(registration.activity)) {
               // The task shows its own progress dialog and toasts the server's reply; without a
               // network only a toast is shown and nothing is sent.
               new RegistrationTask(registration, 1).execute(new String[]{email});
            } else {
               Toast.makeText(registration.activity, AppUtils.getResourceString(registration.activity, 2131886625), 0).show();
            }
         } else {
            Toast.makeText(registration.activity, AppUtils.getResourceString(registration.activity, 2131886355), 0).show();
         }
      } else {
         // Only a set isRegistered opens the dashboard; otherwise the user stays on this screen
         // with a generic Error toast.
         if (registration.isRegistered) {
            Intent intent = new Intent(registration.activity, DashboardActivity.class);
            intent.setFlags(268468224);
            registration.startActivity(intent);
         } else {
            Toast.makeText(registration.activity, "Error", 1).show();
         }
      }
   }
}
