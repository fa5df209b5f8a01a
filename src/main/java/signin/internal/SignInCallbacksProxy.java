/*
 * Calling-side binder proxy that only forwards the IBinder, descriptor and code to BaseProxy and
 * adds nothing of its own.
 */
package signin.internal;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public final class SignInCallbacksProxy extends zaa {
    public SignInCallbacksProxy(IBinder iBinder, String descriptor, int code) {
        super(iBinder, descriptor);
    }
}
