package com.google.android.libraries.play.games.internal;

public final class n_2 extends t5_2 implements Y5_2 {
    private static final n_2 zzf = new n_2();
    private Object zze;
    private int zza = 0;

    static {
        t5_2.i(n_2.class, zzf);
    }

    // Operation codes: 0 initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance.
    @Override
    public final Object t(int i, t5_2 message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return new h6_2(zzf, "", objArr);
            case 3:
                return new n_2();
            case 4:
                return new m_2(zzf);
            case 5:
                return zzf;
            default:
                return null;
        }
    }
}
