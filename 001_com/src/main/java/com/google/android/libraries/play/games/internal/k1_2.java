/*
 * Rebuilds an l1_2 from a Parcel by reading fields in exactly the order that l1_2.writeToParcel
 * writes them.
 */
package com.google.android.libraries.play.games.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public final class k1_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        long mId = parcel.readLong();
        // The writer always writes -1 here, so -userId passes 1 to both n1_2.g and n1_2.i.
        int userId = parcel.readInt();
        E7_2 entry = n1_2.g(parcel, -userId);
        HashSet hashSet = n1_2.h(parcel);
        S1_2 entry2 = n1_2.i(parcel, -userId);
        long timestamp = parcel.readLong();
        // f1_2's own class loader is used so the nested parcelable can be resolved.
        f1_2 sessionInfo = parcel.readParcelable(f1_2.class.getClassLoader());
        // The constructor takes the id fourth, the first trailing long as startTimeMillis and the
        // last long as endTimeMillis.
        return new l1_2(entry, hashSet, entry2, mId, timestamp, sessionInfo, parcel.readLong());
    }

    @Override
    public final Object[] newArray(int size) {
        return new l1_2[size];
    }
}
