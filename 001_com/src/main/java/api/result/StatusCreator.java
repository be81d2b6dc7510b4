/*
 * Parcelable creator that rebuilds a Play services Status from a parcel. It reads tagged fields up
 * to the end position from readHeaderEnd, mapping field 1 to the status code, 2 to the message, 3
 * to a PendingIntent and 4 to a ConnectionResult.
 */
package api.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import parcel.ParcelFieldReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = ParcelFieldReader.readHeaderEnd(parcel);
        int i = 0;
        String str = null;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        while (parcel.dataPosition() < p) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header select the field; for example, a header whose low
            // half is 3 reads a PendingIntent through that class's CREATOR.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelFieldReader.readInt(parcel, readInt);
            } else if (c == 2) {
                str = ParcelFieldReader.readString(parcel, readInt);
            } else if (c == 3) {
                pendingIntent = ParcelFieldReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
            } else if (c != 4) {
                ParcelFieldReader.skipField(parcel, readInt);
            } else {
                connectionResult = ParcelFieldReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR);
            }
        }
        ParcelFieldReader.checkEnd(parcel, p);
        // Absent fields stay 0 or null in the built Status.
        return new Status(i, str, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
