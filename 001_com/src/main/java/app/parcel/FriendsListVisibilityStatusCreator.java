/*
 * Rebuilds a FriendsListVisibilityStatus from a parcel by reading field headers until the recorded
 * object end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.deserialization.ParcelReader;

public final class FriendsListVisibilityStatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readObjectEnd = ParcelReader.readObjectEnd(parcel);
        int i = 0;
        while (parcel.dataPosition() < readObjectEnd) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. Id 1 is the
            // visibility and every other field is skipped, so a parcel without field 1 yields
            // visibility 0.
            if (((char) readInt) != 1) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                i = ParcelReader.readInteger(parcel, readInt);
            }
        }
        ParcelReader.validateEnd(parcel, readObjectEnd);
        return new FriendsListVisibilityStatus(i);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FriendsListVisibilityStatus[i];
    }
}
