/*
 * Builds on o6_2 and starts with the shared empty map in both c and f. Before it calls the
 * parent's a, it casts and null-checks every key.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class k6_2 extends o6_2 {
    public k6_2() {
        super(0);
        this.c = Collections.emptyMap();
        this.f = this.c;
    }

    @Override
    public final void a() {
        // The key checks are skipped when d is already true, and super.a() runs in both cases.
        if (!this.d) {
            // Null-check every key.
            for (int i = 0; i < b; i++) {
                ((h5_2) d(i).a).getClass();
            }
            Iterator iterator = f().iterator();
            while (iterator.hasNext()) {
                ((h5_2) ((Map.Entry) iterator.next()).getKey()).getClass();
            }
        }
        super.a();
    }
}
