/*
 * Contract for a score and three image URL strings, frozen or live, and parcelable.
 */
package app.parcel;

import com.google.android.gms.common.data.Freezable;

public interface ScoredEntity extends android.os.Parcelable, Freezable<ScoredEntity> {
    int getScore();

    String getBannerUrl();

    String getHiResUrl();

    String getPortraitUrl();
}
