/*
 * Immutable, parcelable holder of one visibility integer, serving as the frozen form of a
 * FriendsListVisibility. It writes the value as field 1 inside an object header, and CREATOR reads
 * it back with FriendsListVisibilityStatusCreator. freeze returns this same instance, since the
 * field is final.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.ObjectHelper;
import app.safeparcel.AbstractSafeParcelable;
import app.serialization.SerializationErrors;

import java.util.Arrays;

public final class FriendsListVisibilityStatus extends AbstractSafeParcelable implements FriendsListVisibility {
    public static final Parcelable.Creator<FriendsListVisibilityStatus> CREATOR = new FriendsListVisibilityStatusCreator();
    public final int visibility;

    public FriendsListVisibilityStatus(int i) {
        this.visibility = i;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any FriendsListVisibility with the same value is equal, including a row-backed
        // DataFriendsListVisibility, which is why hashCode uses only that value.
        if (!(obj instanceof FriendsListVisibility)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ((FriendsListVisibility) obj).getVisibility() == getVisibility();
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

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Layout must match FriendsListVisibilityStatusCreator and
        // DataFriendsListVisibility.writeToParcel: field id 1, size 4.
        int beginObjectHeader = SerializationErrors.beginObjectHeader(parcel, 20293);
        SerializationErrors.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.visibility);
        SerializationErrors.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Reads the row's value once; the int is copied, so later row changes do not affect this
     * object.
     */
    public FriendsListVisibilityStatus(DataFriendsListVisibility dataFriendsListVisibility) {
        this.visibility = dataFriendsListVisibility.getVisibility();
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final Object freeze() {
        return this;
    }

    @Override // app.parcel.FriendsListVisibility
    public final int getVisibility() {
        return this.visibility;
    }
}
