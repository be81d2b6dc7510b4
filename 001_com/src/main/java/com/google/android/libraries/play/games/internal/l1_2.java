/*
 * A parcelable n1_2 that adds start and end times and an optional f1_2 session. writeToParcel
 * writes the id, a -1 marker, the entry as length-prefixed bytes, the child set, the parent's
 * remaining state through l, and then its own fields. k1_2 reads all of these back in the same
 * order, so any change here must be mirrored there.
 */
package com.google.android.libraries.play.games.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public final class l1_2 extends n1_2 {
    public static final Parcelable.Creator<l1_2> CREATOR;
    public final f1_2 g;
    public final long f;
    public final long h;

    static {
        SecureRandom secureRandom = new SecureRandom();
        long j = secureRandom.nextLong();
        // Math.abs(Long.MIN_VALUE) stays negative, so that one value is mapped to 1 to keep the
        // result positive.
        long j2 = j == Long.MIN_VALUE ? 1L : Math.abs(j);
        new AtomicLong(j2);
        CREATOR = new k1_2();
    }

    public l1_2(E7_2 message, HashSet children, S1_2 details, long id, long startTimeMillis, f1_2 sessionInfo, long endTimeMillis) {
        // message, children, details and id go to n1_2, and only the session and the two times are
        // kept here.
        super(message, children, details, id);
        this.g = sessionInfo;
        this.f = startTimeMillis;
        this.h = endTimeMillis;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.d);
        // The -1 is negated by k1_2 into the argument it passes to n1_2.g and n1_2.i.
        parcel.writeInt(-1);
        F7_2 entry = (F7_2) this.c.l();
        byte[] bytes = entry.a();
        // The length is written first so the reader knows how many bytes follow.
        parcel.writeInt(bytes.length);
        parcel.writeByteArray(bytes);
        HashSet hashSet = this.b;
        parcel.writeInt(hashSet.size());
        Iterator iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            n1_2 entry2 = (n1_2) iterator.next();
            // Every member of b must be an n1_2, otherwise the cast throws while the parcel is
            // only partly written.
            parcel.writeParcelable(entry2, 0);
        }
        l(parcel);
        parcel.writeLong(this.f);
        parcel.writeParcelable(this.g, 0);
        // The trailing order (f, g, h) must match k1_2, which reads the start time, the session
        // and then the end time.
        parcel.writeLong(this.h);
    }
}
