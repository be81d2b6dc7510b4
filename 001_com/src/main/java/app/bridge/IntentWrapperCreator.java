/*
 * Rebuilds an IntentWrapper from a parcel in the safe-parcel field layout: it walks fields up to
 * the end position from the header, keeps field 1 as an Intent and skips every other field.
 */
package app.bridge;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import reader.ParcelReader;

public final class IntentWrapperCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the field header; if field 1 is absent the
            // wrapper gets a null Intent.
            if (((char) readInt) != 1) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                intent = ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new IntentWrapper(intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new IntentWrapper[i];
    }
}
