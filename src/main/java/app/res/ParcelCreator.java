/*
 * Parcelable.Creator of the scan records, by kind: 2 a Threat, 27 a ScanRequest, each read in the
 * order its writeToParcel wrote it (the type first, as its name).
 */
package app.res;

import android.os.Parcel;
import android.os.Parcelable;

import app.database.Threat;

import com.velratro.android.security.receiver.EnumConverters;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (kind == 2) {
            return new Threat(EnumConverters.fromFileTypeName(parcel.readString()), parcel.readString(), parcel.readLong(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(),
                    parcel.readString(), parcel.readLong(), parcel.readLong());
        }
        int type = EnumConverters.fromScanActionName(parcel.readString());
        return new ScanRequest(parcel.readString(), type, parcel.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return kind == 2 ? new Threat[size] : new ScanRequest[size];
    }
}
