/*
 * Success listener of the push-token request that the anti-theft registration retry makes: it
 * stores the new token as the registration id and starts the device registration again.
 */
package app.task;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;

import app.common.WorkScheduler;

public final class TaskListener implements OnSuccessListener<String> {
    public final int kind;
    public final AntiTheftRegistrationActivity activity;

    public TaskListener(int kind, AntiTheftRegistrationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String token) {
        WorkScheduler.storeRegistrationId(activity, token);
        activity.startRegistration();
    }
}
