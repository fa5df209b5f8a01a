/*
 * Receives the push token that K7Application asks for at start and stores it as the app's
 * registration id.
 */
package app.task;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.common.WorkScheduler;

public final class QueryProductParamsBuilder implements OnSuccessListener<String> {
    public final int kind;
    public final Context context;

    public QueryProductParamsBuilder(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onSuccess(String token) {
        WorkScheduler.storeRegistrationId(context, token);
    }
}
