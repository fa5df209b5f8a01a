/*
 * Wraps one Intent so it can be written to a Parcel as field 1 inside an object header, which
 * ParcelableCreator type 0 reads back.
 */
package app.intent;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentParcelable> CREATOR = new ParcelableCreator(0);
    public final Intent intent;

    public IntentParcelable(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The start position is kept so finishObjectHeader can close the object after the field is
        // written.
        int startPos = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, startPos);
    }
}
