/*
 * Row-backed ScoredEntity view over a DataHolder that reads a score and three URL strings through
 * column names from EntityColumns. freeze, writeToParcel, toString and equals go through
 * ScoredEntityData. This way the live row and its frozen copy share one layout and one comparison.
 */
package app.parcel;

import android.annotation.SuppressLint;
import android.os.Parcel;

import app.columns.EntityColumns;

import com.google.android.gms.common.data.DataHolder;

import java.util.Arrays;

@SuppressLint({"ParcelCreator"})
public final class DataScoredEntity extends DataBufferRef implements ScoredEntity {
    public final EntityColumns entity;

    public DataScoredEntity(DataHolder dataHolder, int i, EntityColumns entityColumns) {
        super(dataHolder, i);
        this.entity = entityColumns;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final Object freeze() {
        return new ScoredEntityData(this);
    }

    @Override // app.parcel.ScoredEntity
    public final String getBannerUrl() {
        return getString(this.entity.bannerUrlColumn);
    }

    @Override // app.parcel.ScoredEntity
    public final String getHiResUrl() {
        return getString(this.entity.hiResUrlColumn);
    }

    @Override // app.parcel.ScoredEntity
    public final String getPortraitUrl() {
        return getString(this.entity.portraitUrlColumn);
    }

    @Override // app.parcel.ScoredEntity
    public final int getScore() {
        // An absent or null score column reads as -1, not 0.
        String str = this.entity.scoreColumn;
        if (hasColumn(str) && !isDataNull(str)) {
            return getInteger(str);
        }
        return -1;
    }

    @Override
    public final int hashCode() {
        // Hashes score, hi-res, banner and portrait; keep this in step with
        // ScoredEntityData.equalEntities if either changes.
        return Arrays.hashCode(new Object[]{Integer.valueOf(getScore()), getHiResUrl(), getBannerUrl(), getPortraitUrl()});
    }

    @Override
    public final String toString() {
        return ScoredEntityData.entityToString(this);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return ScoredEntityData.equalEntities(this, obj);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Copies the row into a ScoredEntityData first so the shared writer emits the same fields
        // as the frozen object.
        ScoredEntityDataCreator.write(new ScoredEntityData(this), parcel);
    }
}
