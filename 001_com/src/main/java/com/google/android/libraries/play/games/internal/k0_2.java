/*
 * Holds an int, an i0_2 message and zzf, which starts at 1, plus a cached byte that starts at 2.
 * Its t switch hands out q_2 builders, fresh instances and the default registered at class load.
 * Its field table names j0_2.b alongside the other entries.
 */
package com.google.android.libraries.play.games.internal;

public final class k0_2 extends t5_2 implements Y5_2 {
    private static final k0_2 zzi;
    private int zza;
    private int zze;
    private i0_2 zzg;
    private byte zzh = 2;
    /**
     * zzf starts at 1, not the int default of 0.
     */
    private int zzf = 1;

    static {
        k0_2 defaultInstance = new k0_2();
        zzi = defaultInstance;
        t5_2.i(k0_2.class, defaultInstance);
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                return this.zzh;
            case 2:
                java.lang.Object[] objects = {"", "", j0_2.b, "", ""};
                return new h6_2(zzi, "", objects);
            case 3:
                return new k0_2();
            case 4:
                return new q_2(zzi);
            case 5:
                return zzi;
            default:
                // Store 1 for a non-null arg and 0 for null, and case 0 returns this value
                // afterwards.
                this.zzh = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
