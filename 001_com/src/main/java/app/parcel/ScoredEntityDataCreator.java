/*
 * Reads and writes ScoredEntityData in one field layout inside an object header: id 1 score, 2
 * hi-res URL, 3 banner URL, 4 portrait URL. createFromParcel loops over field headers until the
 * recorded end. write is shared with DataScoredEntity, so both produce identical bytes.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.deserialization.ParcelReader;
import app.serialization.SerializationErrors;

public final class ScoredEntityDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readObjectEnd = ParcelReader.readObjectEnd(parcel);
        // Fields absent from the parcel default to score 0 and null strings, unlike the -1 a
        // row-backed entity reports for a missing score.
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < readObjectEnd) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelReader.readInteger(parcel, readInt);
            } else if (c == 2) {
                str = ParcelReader.readString(parcel, readInt);
            } else if (c == 3) {
                str2 = ParcelReader.readString(parcel, readInt);
            } else if (c != 4) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str3 = ParcelReader.readString(parcel, readInt);
            }
        }
        ParcelReader.validateEnd(parcel, readObjectEnd);
        return new ScoredEntityData(i, str, str2, str3);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ScoredEntityData[i];
    }

    public static void write(ScoredEntityData scoredEntityData, Parcel parcel) {
        int beginObjectHeader = SerializationErrors.beginObjectHeader(parcel, 20293);
        SerializationErrors.writeHeader(parcel, 1, 4);
        parcel.writeInt(scoredEntityData.score);
        // These ids must stay in step with the cases in createFromParcel: hiResUrl is 2, bannerUrl
        // 3, portraitUrl 4.
        SerializationErrors.writeString(parcel, 2, scoredEntityData.hiResUrl);
        SerializationErrors.writeString(parcel, 3, scoredEntityData.bannerUrl);
        SerializationErrors.writeString(parcel, 4, scoredEntityData.portraitUrl);
        SerializationErrors.finishObjectHeader(parcel, beginObjectHeader);
    }
}
