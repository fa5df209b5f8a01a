/*
 * Maps SubscriptionType ordinals to small switch keys, PAID to 1 and TRIAL to 2, and leaves every
 * other constant at 0. Each NoSuchFieldError is swallowed, so a missing constant leaves its slot
 * at 0 rather than failing class initialisation.
 */
package app.registration;

import com.velratro.android.security.registration.SubscriptionType;

public abstract class SubscriptionSwitchMap {
   public static final int[] $SwitchMap$com$velratro$android$security$registration$SubscriptionType = new int[SubscriptionType.values().length];

   static {
      try {
         $SwitchMap$com$velratro$android$security$registration$SubscriptionType[SubscriptionType.PAID.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$velratro$android$security$registration$SubscriptionType[SubscriptionType.TRIAL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
