/*
 * Parcelable answer delivered to SignInCallbacks.onResult, holding a version, an ErrorStatus and
 * ResolveDetails. writeToParcel stores them as fields 1 to 3 inside one object header, with the
 * two objects written as nested parcelables.
 */
package signin.internal;

import account.ResolveDetails;

import writer.ParcelWriter;

import creators.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.BaseParcelable;

import status.ErrorStatus;

public final class SignInResponse extends BaseParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreator(26);
    public final ErrorStatus errorStatus;
    public final int version;
    public final ResolveDetails details;

    public SignInResponse(int version, ErrorStatus errorStatus, ResolveDetails details) {
        this.version = version;
        this.errorStatus = errorStatus;
        this.details = details;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        // Both nested objects receive the caller's flags unchanged, so their own writeToParcel
        // sees the same flags.
        ParcelWriter.writeParcelable(parcel, 2, this.errorStatus, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.details, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
