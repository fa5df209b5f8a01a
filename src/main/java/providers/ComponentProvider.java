/*
 * Failure listener of the push-token request that the anti-theft registration retry makes: it
 * reports the failure to the registration screen with the ..._FAILED_FCM broadcast.
 */
package providers;

import android.content.Intent;

import com.google.android.gms.tasks.OnFailureListener;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;

public final class ComponentProvider implements OnFailureListener {
    public final int kind;
    public final AntiTheftRegistrationActivity activity;

    public ComponentProvider(int kind, AntiTheftRegistrationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Intent failed = new Intent("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED_FCM");
        failed.setPackage(activity.getPackageName());
        activity.sendBroadcast(failed);
    }
}
