/*
 * Parcelable sign-in result holding a version, a status code and an optional resolution Intent.
 * getStatus turns the code into a Status, and writeToParcel writes the three values as numbered
 * fields 1 to 3 inside one object header. The static CREATOR rebuilds it from a parcel, as
 * SignInCallbacksStub does for transaction 3.
 */
package signin.internal;

import writer.ParcelWriter;

import creators.ParcelCreator;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.api.Result;

public final class SignInResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new ParcelCreator(24);
    public final int statusCode;
    public final int version;
    public final Intent resolution;

    public SignInResult(int version, int statusCode, Intent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    @Override
    public final Status getStatus() {
        // A status code of 0 maps to Status.RESULT_SUCCESS; every other code, negative ones included, maps to
        // Status.RESULT_CANCELED.
        return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(parcel, 3, this.resolution, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
