/*
 * Parcelable result pairing an email with a list of scope strings. getStatus judges success by
 * whether the email is present, and writeToParcel stores the list as field 1 and the email as
 * field 2 in one header.
 */
package signin.internal;

import writer.ParcelWriter;

import creators.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.api.Result;

public final class ScopeListResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ScopeListResult> CREATOR = new ParcelCreator(25);
    public final ArrayList scopes;
    public final String email;

    public ScopeListResult(String email, ArrayList scopes) {
        this.scopes = scopes;
        this.email = email;
    }

    @Override
    public final Status getStatus() {
        // A non-null email gives Status.RESULT_SUCCESS and a null email gives Status.RESULT_CANCELED; the scope list plays
        // no part.
        return this.email != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ArrayList scopes = this.scopes;
        // A null list writes no field 1 at all rather than an empty one, so that field is simply
        // absent from the parcel.
        if (scopes != null) {
            int listStart = ParcelWriter.beginHeader(parcel, 1);
            parcel.writeStringList(scopes);
            ParcelWriter.finishHeader(parcel, listStart);
        }
        ParcelWriter.writeString(parcel, 2, this.email);
        ParcelWriter.finishHeader(parcel, start);
    }
}
