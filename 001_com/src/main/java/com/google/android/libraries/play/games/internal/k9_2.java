/*
 * Holds a record of longs, an int, a float, a list, nested j9_2 and d_2 messages and a boolean,
 * plus a cached byte. Its t switch supplies fresh instances, the default registered at class load
 * and a p5_2 builder created with 9.
 */
package com.google.android.libraries.play.games.internal;

public final class k9_2 extends t5_2 implements Y5_2 {
    private static final k9_2 zzp;
    private int zza;
    private long zze;
    private int zzf;
    private float zzh;
    private j9_2 zzi;
    private d_2 zzj;
    private long zzk;
    private boolean zzl;
    private long zzm;
    private long zzn;
    private byte zzo = 2;
    /**
     * zzg starts as the shared g6_2.e list, not null.
     */
    private B5_2 zzg = g6_2.e;

    static {
        k9_2 defaultInstance = new k9_2();
        zzp = defaultInstance;
        t5_2.i(k9_2.class, defaultInstance);
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                return this.zzo;
            case 2:
                // The table names m9_2.class and c_2.h along with the other entries.
                java.lang.Object[] objects = {"", "", "", m9_2.class, "", c_2.h, "", "", "", "", "", "", ""};
                return new h6_2(zzp, "", objects);
            case 3:
                return new k9_2();
            case 4:
                // The builder is a general p5_2 created with 9 and the default instance, not a
                // class of its own.
                return new p5_2(9, zzp);
            case 5:
                return zzp;
            default:
                // Store 1 for a non-null arg and 0 for null, and case 0 returns this value
                // afterwards.
                this.zzo = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
