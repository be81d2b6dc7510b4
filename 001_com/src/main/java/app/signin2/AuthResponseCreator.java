/*
 * Rebuilds an AuthResponse from a parcel by reading field headers up to the object's end position
 * and dispatching on each header's id.
 */
package app.signin2;

import app.parcel.ParcelReader;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AuthResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Bundle bundle = null;
        int version = 0;
        int resultCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id. Unknown
            // ids are skipped, so extra fields are tolerated. A field that never appears keeps its
            // default: 0 for version and resultCode, null for the bundle.
            switch ((char) header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new AuthResponse(version, resultCode, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AuthResponse[size];
    }
}
