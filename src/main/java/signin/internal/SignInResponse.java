/*
 * Parcelable answer delivered to SignInCallbacks.onResult, holding a version, an ErrorStatus and
 * ResolveDetails. writeToParcel stores them as fields 1 to 3 inside one object header, with the
 * two objects written as nested parcelables.
 */
package signin.internal;

import com.google.android.gms.common.internal.zav;

import writer.ParcelWriter;

import creators.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.ConnectionResult;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreator(26);
    public final ConnectionResult errorStatus;
    public final int version;
    public final zav details;

    public SignInResponse(int version, ConnectionResult errorStatus, zav details) {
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
