/*
 * Reads a PopupLocationParcel back from a parcel in the layout its writeToParcel produces: field 1
 * is the Bundle, field 2 the IBinder, and any other field is skipped.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PopupLocationInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the field header give the field id; a missing field leaves its
            // value null, and a repeated field keeps the last one read.
            char c = (char) readInt;
            if (c != 1) {
                if (c != 2) {
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    binder = SafeParcelReader.readIBinder(parcel, readInt);
                }
            } else {
                bundle = SafeParcelReader.createBundle(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PopupLocationParcel(bundle, binder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PopupLocationParcel[i];
    }
}
