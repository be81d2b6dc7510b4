package com.google.android.libraries.play.games.internal;

public final class MapMerger {
    /**
     * Returns the first map with the entries of the second one added, copying the first map when needed.
     */
    public static final R5_2 mergeMaps(Object obj, Object obj2) {
        R5_2 r5 = (R5_2) obj;
        R5_2 r52 = (R5_2) obj2;
        if (!r52.isEmpty()) {
            if (!r5.a) {
                if (r5.isEmpty()) {
                    r5 = new R5_2();
                } else {
                    r5 = new R5_2(r5);
                    r5.a = true;
                }
            }
            r5.g();
            if (!r52.isEmpty()) {
                r5.putAll(r52);
            }
        }
        return r5;
    }
}
