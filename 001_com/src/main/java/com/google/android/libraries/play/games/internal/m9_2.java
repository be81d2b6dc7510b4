/*
 * Defines a message with string, long, int, boolean and U8_2 fields, plus zzv, which holds the
 * initialization state. At class load, its class and the shared default instance zzw are handed to
 * t5_2.i, and t answers the runtime's operation codes for this type.
 */
package com.google.android.libraries.play.games.internal;

public final class m9_2 extends q5_2 {
    private static final m9_2 zzw = new m9_2();
    private int zze;
    private long zzg;
    private long zzi;
    private long zzj;
    private long zzk;
    private boolean zzl;
    private long zzm;
    private boolean zzn;
    private long zzo;
    private long zzp;
    private int zzq;
    private long zzr;
    private int zzs;
    private boolean zzt;
    private U8_2 zzu;
    /**
     * Starts at 2, a value the default branch of t never writes, so t(1) returns 2 until that
     * branch has run once.
     */
    private byte zzv = 2;
    private String zzf = "";
    private String zzh = "";

    static {
        t5_2.i(m9_2.class, zzw);
    }

    // Operation codes: 0 cached initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance; any other code records the initialization state.
    @Override
    public final Object t(int i, t5_2 message) {
        // Codes arrive one higher than the case labels: for example, t(3, null) gives i - 1 = 2
        // and builds the h6_2 message info.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(zzv);
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", "", c0_2.f, "", "", "", "", "", "", "", "", ""};
                return new h6_2(zzw, "", objArr);
            case 3:
                return new m9_2();
            case 4:
                return new l9_2(0, zzw);
            case 5:
                return zzw;
            default:
                this.zzv = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
