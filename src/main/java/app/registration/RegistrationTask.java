/*
 * Runs one of three background jobs for the registration screens, chosen by action. Actions 0 and
 * 1 post an email to the forgot-password endpoint and return a string to toast. Any other action
 * sends a purchase to the verification URL, may pass its token to the billing client, then opens
 * product registration with the returned key or shows an error. AsyncTask calls onPreExecute,
 * doInBackground and onPostExecute in that order, and paramDevice carries state between them: the
 * progress dialog made before the request, or the purchase stored during it. paramDeviceInfo is
 * cast to a different activity type for each action, so the action must match the container passed
 * in.
 */
package app.registration;

import S4.w_2;
import androidx.appcompat.app.AppCompatActivity;
import app.background.Purchase;
import app.callbacks.AcknowledgeCallback;
import app.common.AppUtils;
import app.net.HttpHelper;
import app.net.HttpResult;
import app.store.PurchaseStore;
import app.ui.DismissClickListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegistrationActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask {
   // Holds the progress dialog (actions 0 and 1) or the purchase being verified (other actions).
   public Object paramDevice;
   // 0: forgot password from the product code screen, 1: forgot password from the product registration screen,
   // anything else: verify a Play Store purchase.
   public final int action;
   public final AppCompatActivity paramDeviceInfo;

   /**
    * action must fit the container: 0 needs a ProductCodeRegistrationActivity, 1 a
    * ProductRegistrationActivity, and any other value a RegistrationChooserActivity, or a later
    * cast throws ClassCastException.
    */
   public RegistrationTask(AppCompatActivity device, int action) {
      this.action = action;
      this.paramDeviceInfo = device;
   }

   /**
    * Shows an alert with a fixed resource prefix followed by message, plus a dismiss button; only
    * the purchase path calls it, because it casts the container to RegistrationChooserActivity.
    */
   public void showError(String message) {
      RegistrationChooserActivity chooser = (RegistrationChooserActivity) this.paramDeviceInfo;
      try {
         new AlertDialog.Builder(chooser.activity).setTitle(chooser.getResources().getString(2131886853))
                 .setMessage(chooser.getResources().getString(2131886854) + message)
                 .setPositiveButton(chooser.getResources().getString(2131886640), new DismissClickListener(15)).show();
      } catch (WindowManager.BadTokenException e) {
         // BadTokenException comes from show() when the activity's window can no longer take a
         // dialog; the alert is then dropped and nothing else happens.
         e.toString();
      }
   }

   @Override
   public final Object doInBackground(Object[] params) {
      int action = this.action;
      // Actions 0 and 1 differ only in the activity type the container is cast to; each returns
      // the string for the toast, and the empty string for any failure.
      if (action == 0) {
         String[] args = (String[]) params;
         HashMap<String, String> form = new HashMap<>();
         form.put("email", args[0]);
         HttpHelper.getInstance();
         HttpResult result = HttpHelper.postForm("https://webapi.vendor.example/api/v1/user/forgotpassword", form);
         try {
            // A null result also ends here: reading statusCode throws NullPointerException, which
            // the catch below turns into an empty toast.
            if (result.statusCode != 200) {
               return "";
            }
            int status = new JSONObject(result.body).getInt("sts");
            ProductCodeRegistrationActivity activity = (ProductCodeRegistrationActivity) this.paramDeviceInfo;
            // A sts of 1 closes the forgot-password dialog if it is open and returns one resource
            // string; any other value, e.g. 0, leaves the dialog open and returns the other; a
            // missing sts throws JSONException and returns "".
            if (status == 1) {
               Dialog dialog = activity.forgotPasswordDialog;
               if (dialog != null && dialog.isShowing()) {
                  activity.forgotPasswordDialog.dismiss();
               }
               return AppUtils.getResourceString(activity.activity, 2131886652);
            }
            return AppUtils.getResourceString(activity.activity, 2131886651);
         } catch (NullPointerException e) {
            e.toString();
            return "";
         } catch (JSONException e) {
            e.printStackTrace();
            return "";
         }
      } else if (action == 1) {
         // Same flow as action 0, with the container cast to ProductRegistrationActivity instead.
         String[] args = (String[]) params;
         HashMap<String, String> form = new HashMap<>();
         form.put("email", args[0]);
         HttpHelper.getInstance();
         HttpResult result = HttpHelper.postForm("https://webapi.vendor.example/api/v1/user/forgotpassword", form);
         try {
            if (result.statusCode != 200) {
               return "";
            }
            int status = new JSONObject(result.body).getInt("sts");
            ProductRegistrationActivity activity = (ProductRegistrationActivity) this.paramDeviceInfo;
            if (status == 1) {
               Dialog dialog = activity.forgotPasswordDialog;
               if (dialog != null && dialog.isShowing()) {
                  activity.forgotPasswordDialog.dismiss();
               }
               return AppUtils.getResourceString(activity.activity, 2131886652);
            }
            return AppUtils.getResourceString(activity.activity, 2131886651);
         } catch (NullPointerException e) {
            e.toString();
            return "";
         } catch (JSONException e) {
            e.printStackTrace();
            return "";
         }
      } else {
         // The purchase is kept in paramDevice so that onPostExecute can save it with the serial
         // key.
         this.paramDevice = params[0];
         String url = K7Application.verifyPurchaseUrl;
         HttpHelper.getInstance();
         HashMap<String, String> form = new HashMap<>();
         form.put("purchaseType", "GooglePlayInApp");
         // Form fields come from the purchase object: its first product as productId, its token and
         // order id, and the email the chooser saved in its registration status.
         form.put("productId", (String) ((Purchase) this.paramDevice).getProducts().get(0));
         form.put("token", ((Purchase) this.paramDevice).getPurchaseToken());
         form.put("orderId", ((Purchase) this.paramDevice).getOrderId());
         RegistrationChooserActivity chooser = (RegistrationChooserActivity) this.paramDeviceInfo;
         form.put("email", chooser.registrationStatus.getEmail());
         HttpResult result = HttpHelper.postForm(url, form);
         form.toString();
         AcknowledgeCallback callback = new AcknowledgeCallback(7, this);
         // A non-200 reply, or a body that fails to parse, falls through to null, which
         // onPostExecute reports as a failed retrieval.
         if (result.statusCode == 200) {
            try {
               JSONObject response = new JSONObject(result.body);
               // Example: status 6 with acknowledged false goes on to the billing call; status 6
               // with no acknowledged field returns at once, because optBoolean defaults to true;
               // status 3 also returns at once.
               int status = response.getInt("status");
               // Only successful verifications of not yet acknowledged purchases get acknowledged.
               if (status != 0 && status != 6 || ((Purchase) this.paramDevice).parsedJson.optBoolean("acknowledged", true)) {
                  return response;
               }
               String token = ((Purchase) this.paramDevice).getPurchaseToken();
               if (token == null) {
                  // This IllegalArgumentException is not caught by the JSONException handler, so
                  // it leaves doInBackground.
                  throw new IllegalArgumentException("Purchase token must be set");
               }
               w_2 request = new w_2();
               request.b = token;
               // The token goes into a w_2 that is passed to billingClient.a with callback; the
               // parsed response is returned either way.
               chooser.billingClient.a(request, callback);
               return response;
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         return null;
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      int action = this.action;
      // This runs on the UI thread; for actions 0 and 1 it dismisses the dialog stored by
      // onPreExecute and toasts the result, which may be the empty string after a failure.
      if (action == 0) {
         String message = (String) result;
         ((ProgressDialog) this.paramDevice).dismiss();
         Toast.makeText(((ProductCodeRegistrationActivity) this.paramDeviceInfo).activity, message, 1).show();
      } else if (action == 1) {
         String message = (String) result;
         ((ProgressDialog) this.paramDevice).dismiss();
         Toast.makeText(((ProductRegistrationActivity) this.paramDeviceInfo).activity, message, 1).show();
      } else {
         JSONObject response = (JSONObject) result;
         RegistrationChooserActivity chooser = (RegistrationChooserActivity) this.paramDeviceInfo;
         // A response lacking status, status_message or serial_key throws JSONException and shows
         // the decode error without saving.
         if (response != null) {
            try {
               int status = response.getInt("status");
               String statusMessage = response.getString("status_message");
               String serialKey = response.getString("serial_key");
               // Statuses 0 and 6 open ProductRegistrationActivity with the serial key in the
               // extra "key"; any other status shows status_message, unless the chooser is
               // finishing.
               if (status != 0 && status != 6) {
                  if (!chooser.isFinishing()) {
                     showError(statusMessage);
                  }
               } else {
                  Intent intent = new Intent(chooser.activity, ProductRegistrationActivity.class);
                  intent.putExtra("key", serialKey);
                  chooser.startActivity(intent);
               }
               // The purchase and key are saved for every fully parsed response, error statuses
               // included.
               PurchaseStore.getInstance(chooser.activity).savePurchase((Purchase) this.paramDevice, serialKey);
            } catch (JSONException e) {
               if (!chooser.isFinishing()) {
                  showError("Unable to decode purchase information");
               }
            }
         } else if (!chooser.isFinishing()) {
            showError("Unable to retrieve purchase details from play store");
         }
      }
   }

   @Override
   public void onPreExecute() {
      int action = this.action;
      // Actions 0 and 1 show a progress dialog on their own activity before the request and keep
      // it in paramDevice for onPostExecute to dismiss; other actions only run the default.
      if (action != 0) {
         if (action != 1) {
            super.onPreExecute();
         } else {
            Dialog dialog = new ProgressDialog(((ProductRegistrationActivity) this.paramDeviceInfo).activity);
            this.paramDevice = dialog;
            dialog.show();
         }
      } else {
         Dialog dialog = new ProgressDialog(((ProductCodeRegistrationActivity) this.paramDeviceInfo).activity);
         this.paramDevice = dialog;
         dialog.show();
      }
   }
}
