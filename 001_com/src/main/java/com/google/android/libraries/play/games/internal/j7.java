/*
 * Holds one optional B4_2 field whose presence is tracked by bit 1 of zza. It is built around a
 * single shared default instance that is registered with t5_2 when the class loads. t switches on
 * an operation number and returns the cached byte, an h6_2, a fresh instance, an i7 builder or the
 * default instance.
 */
package com.google.android.libraries.play.games.internal;

public final class j7 extends t5_2 implements Y5_2 {
    private static final j7 zzg;
    private int zza;
    private B4_2 zze;
    private byte zzf = 2;

    static {
        j7 defaultInstance = new j7();
        zzg = defaultInstance;
        t5_2.i(j7.class, defaultInstance);
    }

    public static i7 A() {
        return (i7) zzg.z();
    }

    public final void B(B4_2 config) {
        config.getClass();
        this.zze = config;
        // The getClass call above throws NullPointerException for a null config, so neither zze
        // nor the presence bit changes in that case.
        this.zza |= 1;
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                return this.zzf;
            case 2:
                java.lang.Object[] objects = {"", ""};
                return new h6_2(zzg, "", objects);
            case 3:
                return new j7();
            case 4:
                return new i7(zzg);
            case 5:
                return zzg;
            default:
                // Unmatched operations, for example 2 or 7, store 1 when arg is non-null and 0
                // when it is null, replacing the starting 2 that case 0 otherwise returns.
                this.zzf = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
