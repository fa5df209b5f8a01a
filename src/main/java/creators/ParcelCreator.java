/*
 * Rebuilds the app's parcelables as their writeToParcel wrote them: kind 2 a Threat and 27 a
 * ScanRequest (the type first, as its name), and from their safe-parcel fields kind 24
 * SignInResult, 25 ScopeListResult, 26 SignInResponse.
 */
package creators;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.Threat;
import app.res.ScanRequest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;
import com.velratro.android.security.receiver.EnumConverters;

import java.util.ArrayList;

import signin.internal.ScopeListResult;
import signin.internal.SignInResponse;
import signin.internal.SignInResult;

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
        } else if (kind == 27) {
            int type = EnumConverters.fromScanActionName(parcel.readString());
            return new ScanRequest(parcel.readString(), type, parcel.readString());
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0, statusCode = 0;
        Intent resolution = null;
        ArrayList<String> scopes = null;
        String email = null;
        ConnectionResult connectionResult = null;
        zav details = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (kind == 25 && id == 1) {
                scopes = SafeParcelReader.createStringList(parcel, header);
            } else if (kind == 25 && id == 2) {
                email = SafeParcelReader.createString(parcel, header);
            } else if (kind != 25 && id == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (kind == 24 && id == 2) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            } else if (kind == 24 && id == 3) {
                resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            } else if (kind == 26 && id == 2) {
                connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (kind == 26 && id == 3) {
                details = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 24:
                return new SignInResult(version, statusCode, resolution);
            case 25:
                return new ScopeListResult(email, scopes);
            default:
                return new SignInResponse(version, connectionResult, details);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 2:
                return new Threat[size];
            case 27:
                return new ScanRequest[size];
            case 24:
                return new SignInResult[size];
            case 25:
                return new ScopeListResult[size];
            default:
                return new SignInResponse[size];
        }
    }
}
