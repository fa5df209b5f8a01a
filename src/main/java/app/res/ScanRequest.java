/*
 * Parcelable value object for one scan request: a type plus two strings, data1 and data2. equals
 * and hashCode both use all three fields, and toString spells the type out by name. writeToParcel
 * writes the type as an action name followed by both strings, the order CREATOR must read back.
 */
package app.res;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import app.activation.ActivationCodeFormatter;

import com.velratro.android.security.receiver.EnumConverters;

import codes.StatusCodes;
import creators.ParcelCreator;

public final class ScanRequest implements Parcelable {
    public static final Parcelable.Creator<ScanRequest> CREATOR = new ParcelCreator(27);
    public String data1;
    public String data2;
    public final int type;

    public ScanRequest(int type) {
        // Both strings start empty rather than null, so callers such as AppScanTask fill in data1
        // afterwards.
        this("", type, "");
    }

    public ScanRequest(String data1, int type, String data2) {
        ActivationCodeFormatter.checkNotNull(type, "type");
        // Null strings are rejected at construction. data1 and data2 can still be reassigned
        // afterwards, so a request's hashCode changes if they are changed later.
        Intrinsics.checkNotNullParameter(data1, "data1");
        Intrinsics.checkNotNullParameter(data2, "data2");
        this.data1 = data1;
        this.type = type;
        this.data2 = data2;
    }

    public final void setData2(String data2) {
        Intrinsics.checkNotNullParameter(data2, "<set-?>");
        this.data2 = data2;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanRequest)) {
            return false;
        }
        ScanRequest scanRequest = (ScanRequest) obj;
        if (type != scanRequest.type || !Intrinsics.areEqual(data1, scanRequest.data1) || !Intrinsics.areEqual(data2, scanRequest.data2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This agrees with equals: requests equal on type, data1 and data2 get the same hash,
        // because only those fields feed it.
        return data2.hashCode() + EnumConverters.hashCombine(StatusCodes.ordinal(type) * 31, 31, data1);
    }

    @Override
    public final String toString() {
        return EnumConverters.appendTwoStrings(new StringBuilder("ScanRequest(type=").append(EnumConverters.toScanEventName(type)).append(", data1=").append(data1).append(", data2="), data2, ")");
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(EnumConverters.toScanActionName(type));
        parcel.writeString(data1);
        parcel.writeString(data2);
    }
}
