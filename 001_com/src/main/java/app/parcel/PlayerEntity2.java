/*
 * Read contract for a player-like record that can be frozen and parcelled. It exposes names and
 * descriptions, image URIs and a banner URL, level and count values, and several state flags, two
 * of them deprecated.
 */
package app.parcel;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface PlayerEntity2 extends Freezable<PlayerEntity2>, Parcelable {
    Uri getBannerImageLandscapeUri();

    int getLevel();

    String getBannerImageUrl();

    String getName();

    String getCategory();

    String getSummary();

    @Deprecated
    boolean isFlagged();

    String getId();

    boolean isGold();

    int getCount();

    boolean hasLevelInfo();

    @Deprecated
    boolean isLegacyEnabled();

    String getDescription();

    String getDisplayName();

    Uri getHiResImageUri();

    Uri getIconImageUri();

    boolean isProfileVisible();

    String getOwnerName();

    boolean isEnabled();

    boolean isAvailable();

    boolean isSupported();

    boolean isActive();
}
