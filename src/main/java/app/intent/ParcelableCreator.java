/*
 * Rebuilds parcelables from a Parcel, choosing the kind by the int given at construction. Type 0
 * reads an IntentParcelable field by field, and any other value reads a strong binder into a
 * BinderWrapper.
 */
package app.intent;

import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
    public final int type;

    public ParcelableCreator(int i) {
        type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0:
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Intent intent = null;
                // Reads until the end position from validateObjectHeader, so fields may come in any order
                // and unknown ids are skipped rather than misread; with no field 1 the intent
                // stays null.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The low 16 bits of the header hold the field id
                    char c = (char) header;
                    if (c != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntentParcelable(intent);
            default:
                IBinder binder = parcel.readStrongBinder();
                return new BinderWrapper(binder);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Uses the same type switch as createFromParcel so the array element type matches the
        // objects it builds.
        switch (type) {
            case 0:
                return new IntentParcelable[i];
            default:
                return new BinderWrapper[i];
        }
    }
}
