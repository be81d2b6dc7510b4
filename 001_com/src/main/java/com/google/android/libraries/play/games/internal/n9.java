/*
 * Defines a message with one string and three long fields and a shared default instance zzi
 * registered at class load. t answers the runtime's codes, handing out h_2 as the builder.
 */
package com.google.android.libraries.play.games.internal;

public final class n9 extends t5_2 implements Y5_2 {
    private static final n9 zzi = new n9();
    private int zza;
    private long zzf;
    private long zzg;
    private long zzh;
    private String zze = "";

    static {
        t5_2.i(n9.class, zzi);
    }

    // Operation codes: 0 initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance.
    @Override
    public final Object t(int i, t5_2 message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The five info entries are passed with zzi to h6_2.
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return new h6_2(zzi, "", objArr);
            case 3:
                return new n9();
            case 4:
                return new h_2(zzi);
            case 5:
                return zzi;
            default:
                return null;
        }
    }
}
