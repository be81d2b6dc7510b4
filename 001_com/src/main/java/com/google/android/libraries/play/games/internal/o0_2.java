/*
 * Defines a message with a double, a long and an int field and a shared default instance zzh
 * registered at class load. t answers the runtime's codes, with V_2 as the builder.
 */
package com.google.android.libraries.play.games.internal;

public final class o0_2 extends t5_2 implements Y5_2 {
    private static final o0_2 zzh = new o0_2();
    private int zza;
    private double zze;
    private long zzf;
    private int zzg;

    static {
        t5_2.i(o0_2.class, zzh);
    }

    // Operation codes: 0 initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance.
    @Override
    public final Object t(int i, t5_2 message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // n0_2.b travels with the field entries; that verifier accepts only 0 to 5.
                Object[] objArr = new Object[]{"", "", "", "", n0_2.b};
                return new h6_2(zzh, "", objArr);
            case 3:
                return new o0_2();
            case 4:
                return new V_2(zzh);
            case 5:
                return zzh;
            default:
                return null;
        }
    }
}
