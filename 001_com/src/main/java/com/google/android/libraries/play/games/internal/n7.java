package com.google.android.libraries.play.games.internal;

public final class n7 extends t5_2 implements Y5_2 {
    private static final n7 zzh = new n7();
    private int zza;
    private F7_2 zze;
    private S6_2 zzf;
    private byte zzg = 2;

    static {
        t5_2.i(n7.class, zzh);
    }

    // Operation codes: 0 cached initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance; any other code records the initialization state.
    @Override
    public final Object t(int i, t5_2 message) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(zzg);
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return new h6_2(zzh, "", objArr);
            case 3:
                return new n7();
            case 4:
                return new G_2(zzh);
            case 5:
                return zzh;
            default:
                this.zzg = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
