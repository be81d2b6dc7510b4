package app.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import reader.ParcelReader;

public final class PopupLocationInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reads fields until end: id 1 is the bundle, 2 the binder, and others are skipped. A
        // missing field stays null, and the char cast keeps the low 16 bits as the id.
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c != 1) {
                if (c != 2) {
                    ParcelReader.skipField(parcel, readInt);
                } else {
                    binder = ParcelReader.readBinder(parcel, readInt);
                }
            } else {
                bundle = ParcelReader.readBundle(parcel, readInt);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new PopupLocationParcel(bundle, binder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PopupLocationParcel[i];
    }
}
