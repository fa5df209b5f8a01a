/*
 * Opens the in-app PrivacyPolicy viewer when the view is touched, passing a page bundled in the
 * app's assets as the PageUrl extra: kind 0 shows the terms page, and any other kind the mobile
 * privacy page.
 */
package app.registration;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velratro.android.security.PrivacyPolicy;
import com.velratro.android.security.registration.ProductRegistrationActivity;

public final class PolicyLinkTouchListener implements View.OnTouchListener {
   public final int kind;
   public final ProductRegistrationActivity activity;

   public PolicyLinkTouchListener(ProductRegistrationActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (kind != 0) {
         Intent intent = new Intent(this.activity, PrivacyPolicy.class);
         intent.putExtra("PageUrl", "file:///android_asset/mobileprivacy.html");
         this.activity.startActivity(intent);
         // Returning false leaves the touch event unconsumed, so the view's own handling, such as
         // clicks, still receives it.
         return false;
      } else {
         Intent intent = new Intent(this.activity, PrivacyPolicy.class);
         intent.putExtra("PageUrl", "file:///android_asset/terms.html");
         this.activity.startActivity(intent);
         return false;
      }
   }
}
