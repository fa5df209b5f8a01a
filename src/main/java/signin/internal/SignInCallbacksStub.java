/*
 * Receiving side of a binder callback interface. dispatchTransaction reads the typed payload for
 * each known transaction code, passes the parcel to ParcelHelper.enforceNoDataAvail, and answers
 * with an empty no-exception reply. Only the SignInResponse of transaction 8 reaches the abstract
 * onResult that subclasses implement. The payloads of codes 3, 4, 6, 7 and 9 are decoded and then
 * dropped.
 */
package signin.internal;

import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import status.ErrorStatus;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor passed to BaseStub names the interface this stub serves.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
    }

    // Only transaction 8 is delivered to the callback; the others are read and acknowledged.
    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2) {
        switch (code) {
            case 3: {
                // Values are read in the order the sender wrote them, the ErrorStatus before the
                // SignInResult; swapping the reads would hand each CREATOR the other's bytes.
                ErrorStatus errorStatus = (ErrorStatus) ParcelHelper.readTyped(parcel, ErrorStatus.CREATOR);
                SignInResult signInResult = (SignInResult) ParcelHelper.readTyped(parcel, SignInResult.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            }
            case 4: {
                Status status = (Status) ParcelHelper.readTyped(parcel, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            }
            case 6: {
                Status status = (Status) ParcelHelper.readTyped(parcel, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            }
            case 7: {
                Status status2 = (Status) ParcelHelper.readTyped(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelHelper.readTyped(parcel, GoogleSignInAccount.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            }
            case 8: {
                SignInResponse signInResponse = (SignInResponse) ParcelHelper.readTyped(parcel, SignInResponse.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onResult(signInResponse);
                break;
            }
            case 9: {
                ScopeListResult scopeListResult = (ScopeListResult) ParcelHelper.readTyped(parcel, ScopeListResult.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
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
