/*
 * Reads a friends-list visibility integer from one DataHolder row, using the column name held by
 * the given EntityColumns. Equality and hashing depend only on that integer. So it equals any
 * FriendsListVisibility with the same value, including the FriendsListVisibilityStatus copy that
 * freeze and writeToParcel build.
 */
package app.parcel;

import android.annotation.SuppressLint;
import android.os.Parcel;

import app.columns.EntityColumns;
import app.common.ObjectHelper;
import app.serialization.SerializationErrors;

import com.google.android.gms.common.data.DataHolder;

import java.util.Arrays;

@SuppressLint({"ParcelCreator"})
public final class DataFriendsListVisibility extends DataBufferRef implements FriendsListVisibility {
    public final EntityColumns entity;

    // i is the row position handed to DataBufferRef; entityColumns supplies the column name to
    // read.
    public DataFriendsListVisibility(DataHolder dataHolder, int i, EntityColumns entityColumns) {
        super(dataHolder, i);
        this.entity = entityColumns;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any FriendsListVisibility implementation with the same value counts as equal, not only
        // this class.
        if (!(obj instanceof FriendsListVisibility)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ((FriendsListVisibility) obj).getVisibility() == getVisibility();
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final Object freeze() {
        return new FriendsListVisibilityStatus(this);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(getVisibility())});
    }

    @Override
    public final String toString() {
        ObjectHelper.Builder builder = new ObjectHelper.Builder(this);
        builder.add(Integer.valueOf(getVisibility()), "FriendsListVisibilityStatus");
        return builder.toString();
    }

    @Override // app.parcel.FriendsListVisibility
    public final int getVisibility() {
        // A missing or null column yields 0 instead of failing the read.
        String str = this.entity.visibilityColumn;
        if (hasColumn(str) && !isDataNull(str)) {
            return getInteger(str);
        }
        return 0;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes through a frozen copy so the bytes match FriendsListVisibilityStatus: field 1,
        // size 4, holding the int inside an object header.
        FriendsListVisibilityStatus friendsListVisibilityStatus = new FriendsListVisibilityStatus(this);
        int beginObjectHeader = SerializationErrors.beginObjectHeader(parcel, 20293);
        SerializationErrors.writeHeader(parcel, 1, 4);
        parcel.writeInt(friendsListVisibilityStatus.visibility);
        SerializationErrors.finishObjectHeader(parcel, beginObjectHeader);
    }
}
