/*
 * Holds two numeric fields and a zza presence word, with a default instance registered at class
 * load. Its t switch supplies instances, z_2 builders and the default.
 */
package com.google.android.libraries.play.games.internal;

public final class j9_2 extends t5_2 implements Y5_2 {
    private static final j9_2 zzg;
    private int zza;
    private int zze;
    private long zzf;

    static {
        j9_2 defaultInstance = new j9_2();
        zzg = defaultInstance;
        t5_2.i(j9_2.class, defaultInstance);
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                // Always returns 1 here, because the class has no cached byte to read.
                return (byte) 1;
            case 2:
                java.lang.Object[] objects = {"", "", ""};
                return new h6_2(zzg, "", objects);
            case 3:
                return new j9_2();
            case 4:
                return new z_2(zzg);
            case 5:
                return zzg;
            default:
                // Unmatched operations store nothing and return null.
                return null;
        }
    }
}
