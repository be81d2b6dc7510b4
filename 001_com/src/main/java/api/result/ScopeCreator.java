/*
 * Parcelable creator that rebuilds a Scope from a parcel by walking tagged fields up to the end
 * position from readHeaderEnd. Field 1 is read as an int, field 2 as a string, and any other id is
 * skipped.
 */
package api.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import parcel.ParcelFieldReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = ParcelFieldReader.readHeaderEnd(parcel);
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < p) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id, while the full
            // header still goes to each reader call.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelFieldReader.readInt(parcel, readInt);
            } else if (c != 2) {
                ParcelFieldReader.skipField(parcel, readInt);
            } else {
                str = ParcelFieldReader.readString(parcel, readInt);
            }
        }
        ParcelFieldReader.checkEnd(parcel, p);
        // Fields absent from the parcel keep their defaults, 0 and null.
        return new Scope(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
