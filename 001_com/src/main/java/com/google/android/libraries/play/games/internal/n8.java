/*
 * Defines a message with two int fields and a shared default instance zzf that is registered with
 * t5_2.i at class load. Its t method builds message info that includes x_2.d, new instances, w_2
 * builders and the default instance.
 */
package com.google.android.libraries.play.games.internal;

public final class n8 extends t5_2 implements Y5_2 {
    private static final n8 zzf = new n8();
    private int zza;
    private int zze;

    static {
        t5_2.i(n8.class, zzf);
    }

    // Operation codes: 0 initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance.
    @Override
    public final Object t(int i, t5_2 message) {
        switch (i - 1) {
            case 0:
                // Always reports 1 and keeps no cached state.
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", x_2.d};
                return new h6_2(zzf, "", objArr);
            case 3:
                return new n8();
            case 4:
                return new w_2(zzf);
            case 5:
                return zzf;
            default:
                return null;
        }
    }
}
