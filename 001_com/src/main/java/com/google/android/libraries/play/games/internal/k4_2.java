/*
 * Holds an h4_2 message, an int and an x5 list, plus a cached byte that starts at 2. The
 * constructor points the list at u5_2.e. The t switch supplies G_2 builders, fresh instances and
 * the default instance registered when the class loads.
 */
package com.google.android.libraries.play.games.internal;

public final class k4_2 extends t5_2 implements Y5_2 {
    private static final k4_2 zzi;
    private int zza;
    private h4_2 zze;
    private x5 zzg;
    private byte zzh = 2;
    private int zzf;

    static {
        k4_2 defaultInstance = new k4_2();
        zzi = defaultInstance;
        t5_2.i(k4_2.class, defaultInstance);
    }

    public k4_2() {
        // Every new instance, including the default, starts with the shared u5_2.e list rather
        // than null.
        x5 emptyList = u5_2.e;
        this.zzg = emptyList;
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                return this.zzh;
            case 2:
                java.lang.Object[] objects = {"", "", "", ""};
                return new h6_2(zzi, "", objects);
            case 3:
                return new k4_2();
            case 4:
                return new G_2(zzi);
            case 5:
                return zzi;
            default:
                // Unmatched operations store 1 for a non-null arg and 0 for null, and case 0 then
                // returns that stored value.
                this.zzh = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
