/*
 * Contract for a visibility integer that can be frozen and parcelled.
 */
package app.parcel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface FriendsListVisibility extends Freezable<FriendsListVisibility>, Parcelable {
    int getVisibility();
}
