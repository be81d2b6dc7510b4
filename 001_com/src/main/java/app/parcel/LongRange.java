/*
 * Immutable, parcelable pair of long endpoints, each with its own RangeBound, compared by value.
 * The constructor checks its arguments. writeToParcel stores four fields inside an object header,
 * and CREATOR reads them back with LongRangeCreator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.ObjectHelper;
import app.common.Preconditions;
import app.safeparcel.AbstractSafeParcelable;
import app.serialization.SerializationErrors;

import java.util.Arrays;

public final class LongRange extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LongRange> CREATOR = new LongRangeCreator();
    public final long start;
    public final long end;
    public final RangeBound startBound;
    public final RangeBound endBound;

    public LongRange(long start, long end, RangeBound startBound, RangeBound endBound) {
        // start may be anything except -1 and both bounds must be non-null; end has no check here.
        Preconditions.checkArgument(start != -1L);
        Preconditions.checkNotNull(startBound);
        Preconditions.checkNotNull(endBound);
        this.start = start;
        this.end = end;
        this.startBound = startBound;
        this.endBound = endBound;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LongRange)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        LongRange other = (LongRange) obj;
        // All four fields must match; the two longs and the two bounds each go through
        // ObjectHelper.equal.
        return ObjectHelper.equal(this.start, other.start) && ObjectHelper.equal(this.end, other.end) && ObjectHelper.equal(this.startBound, other.startBound) && ObjectHelper.equal(this.endBound, other.endBound);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal ranges hash alike.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.start), Long.valueOf(this.end), this.startBound, this.endBound});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SerializationErrors.beginObjectHeader(parcel, 20293);
        // Ids 1 and 2 carry the longs with size 8; the bounds follow as nested parcelables 3 and
        // 4, passing on the caller's flags.
        SerializationErrors.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.start);
        SerializationErrors.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.end);
        SerializationErrors.writeParcelable(parcel, 3, this.startBound, i);
        SerializationErrors.writeParcelable(parcel, 4, this.endBound, i);
        SerializationErrors.finishObjectHeader(parcel, beginObjectHeader);
    }
}
