/*
 * Logs a failed push-token request of K7Application's start; the app goes on without a token.
 */
package app.config;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class DecorViewWrapper implements OnFailureListener {
    public final int kind;

    public DecorViewWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("K7Application", "Push token request failed", e);
    }
}
