/*
 * Read contract for a game record that can be frozen and parcelled. It exposes titles and
 * descriptive strings, image URIs with deprecated URL-string counterparts, timestamps, state
 * flags, and nested ScoredEntity, FriendsListVisibility, EntityInfo and LongRange values.
 */
package app.parcel;

import android.net.Uri;
import android.os.Parcelable;

import app.columns.EntityInfo;
import com.google.android.gms.common.data.Freezable;

import com.google.android.gms.common.annotation.KeepName;

public interface GameEntity extends Freezable<GameEntity>, Parcelable {
    long getTimestamp();

    ScoredEntity getScoredEntity();

    Uri getIconImageUri();

    EntityInfo getEntityInfo();

    FriendsListVisibility getFriendsListVisibility();

    boolean isEnabled();

    @Deprecated
    int getLegacyCode();

    boolean isVisible();

    boolean isAvailable();

    long getUpdatedTimestamp();

    /**
     * KeepName keeps these getter names from being renamed when the code is shrunk, so lookups by
     * name still find them.
     */
    @Deprecated
    @KeepName
    String getBannerImageLandscapeUrl();

    @Deprecated
    @KeepName
    String getBannerImagePortraitUrl();

    String getDisplayName();

    @Deprecated
    @KeepName
    String getHiResImageUrl();

    @Deprecated
    @KeepName
    String getIconImageUrl();

    String getTitle();

    Uri getHiResImageUri();

    @Deprecated
    long getLegacyTimestamp();

    Uri getBannerImageLandscapeUri();

    LongRange getLongRange();

    Uri getBannerImagePortraitUri();

    String getPrimaryCategory();

    String getLabel();

    String getSubtitle();

    String getSummary();
}
