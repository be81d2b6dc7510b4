/*
 * Computes a mapped pair at class load from d3_2.b over a set holding only r2_2.a and copies both
 * its maps into new HashMaps; a is fixed at 0.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Collections;
import java.util.HashMap;

public final class o3_2 {

    public static final int a;

    static {
        a = 0;
        Y2_2 mappedPair = d3_2.b(Collections.singleton(r2_2.a));
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        hashMap.putAll(mappedPair.a);
        hashMap2.putAll(mappedPair.b);
    }
}
