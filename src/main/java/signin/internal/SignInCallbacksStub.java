/*
 * Receiving side of a binder callback interface. zaa (the dispatch) reads the typed payload for
 * each known transaction code, passes the parcel to zac.zab, and answers
 * with an empty no-exception reply. Only the SignInResponse of transaction 8 reaches the abstract
 * onResult that subclasses implement. The payloads of codes 3, 4, 6, 7 and 9 are decoded and then
 * dropped.
 */
package signin.internal;

import android.os.Parcel;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor passed to zab names the interface this stub serves.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only transaction 8 is delivered to the callback; the others are read and acknowledged.
    @Override
    public final boolean zaa(int code, Parcel parcel, Parcel parcel2, int flags) {
        switch (code) {
            case 3: {
                // Values are read in the order the sender wrote them, the ErrorStatus before the
                // SignInResult; swapping the reads would hand each CREATOR the other's bytes.
                ConnectionResult errorStatus = (ConnectionResult) zac.zaa(parcel, ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult) zac.zaa(parcel, SignInResult.CREATOR);
                zac.zab(parcel);
                break;
            }
            case 4: {
                Status status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            }
            case 6: {
                Status status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            }
            case 7: {
                Status status2 = (Status) zac.zaa(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                zac.zab(parcel);
                break;
            }
            case 8: {
                SignInResponse signInResponse = (SignInResponse) zac.zaa(parcel, SignInResponse.CREATOR);
                zac.zab(parcel);
                onResult(signInResponse);
                break;
            }
            case 9: {
                ScopeListResult scopeListResult = (ScopeListResult) zac.zaa(parcel, ScopeListResult.CREATOR);
                zac.zab(parcel);
                break;
            }
            // Codes outside the listed set return false without writing any reply.
            default:
                return false;
        }
        // Every handled code reaches this line, including those whose payload is ignored, so the
        // caller gets a reply without an exception.
        parcel2.writeNoException();
        return true;
    }
}
