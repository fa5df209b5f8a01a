/*
 * Callback contract whose single method, onResult, is what SignInCallbacksStub calls for
 * transaction 8.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResult(SignInResponse signInResponse);
}
