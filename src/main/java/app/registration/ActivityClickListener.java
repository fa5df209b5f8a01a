/*
 * Click listener for ProductCodeRegistrationActivity whose action is chosen by kind. Kind 0 moves
 * on to DashboardActivity when the activity is in premium mode and otherwise shows an error toast.
 * Any other kind submits the forgot-password email after checking its format and that the network
 * is available.
 */
package app.registration;

import android.content.Intent;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.common.AppUtils;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;

public final class ActivityClickListener implements View.OnClickListener {
   public final ProductCodeRegistrationActivity activity;
   public final int kind;

   public ActivityClickListener(ProductCodeRegistrationActivity componentActivity, int flag) {
      this.kind = flag;
      this.activity = componentActivity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
         case 0:
            if (this.activity.premiumMode) {
               Intent intent = new Intent(this.activity.activity, DashboardActivity.class);
               intent.setFlags(268468224);
               this.activity.startActivity(intent);
            } else {
               Toast.makeText(this.activity.activity, "Error", 1).show();
            }
            break;
         default:
            ProductCodeRegistrationActivity owner = this.activity;
            // email stays null when the dialog lacks this field or the field has no text; null and
            // an empty string both fail the email pattern and show message 2131886355.
            EditText emailField = (EditText)owner.forgotPasswordDialog.findViewById(2131296640);
            String email = null;
            if (emailField != null) {
               Editable text = emailField.getText();
               if (text != null) {
                  email = text.toString();
               }
            }

            if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
               // A valid email is sent only when the network is available, through
               // RegistrationTask with second argument 0 and the email as its single argument;
               // otherwise message 2131886625 is shown and nothing is sent.
               if (AppUtils.isNetworkAvailable(owner.activity)) {
                  new RegistrationTask(owner, 0).execute(new String[]{email});
               } else {
                  ProductCodeRegistrationActivity context = owner.activity;
                  Toast.makeText(context, AppUtils.getResourceString(context, 2131886625), 0).show();
               }
            } else {
               ProductCodeRegistrationActivity context = owner.activity;
               Toast.makeText(context, AppUtils.getResourceString(context, 2131886355), 0).show();
            }
      }

   }
}
