/*
 * A lite protobuf-style message. Bits in zza mark which of zzg, zzh and zzi were set, while zzf
 * holds one value whose kind zze records, so D and E replace each other. A gets a builder from the
 * shared default zzk, cast to x7_2.
 */
package com.google.android.libraries.play.games.internal;

public final class y7_2 extends t5_2 implements Y5_2 {
    private static final y7_2 zzk;
    private int zza;
    private long zzh;
    private int zze = 0;
    private Object zzf;
    /**
     * Starts at 2 and is what t's case 0 returns; t's default branch sets it to 0 for a null arg
     * and 1 otherwise.
     */
    private byte zzj = 2;
    private long zzg;
    private j7 zzi;

    static {
        y7_2 arg = new y7_2();
        zzk = arg;
        t5_2.i(y7_2.class, arg);
    }

    public static x7_2 A() {
        return (x7_2) zzk.z();
    }

    public final void B(long value) {
        // Calling B(5) then C(7) leaves zza at 3, and a later F call raises it to 7.
        zza |= 1;
        zzg = value;
    }

    public final void C(long value) {
        zza |= 2;
        zzh = value;
    }

    public final void D(l7 arg) {
        zzf = arg;
        zze = 3;
    }

    public final void E(X6_2 arg) {
        // getClass() throws on null, so E rejects a null arg while D stores one.
        arg.getClass();
        zzf = arg;
        zze = 5;
    }

    public final void F(j7 arg) {
        zzi = arg;
        zza |= 4;
    }

    @Override
    public final Object t(int i, t5_2 arg) {
        switch (i - 1) {
            case 0:
                return zzj;
            case 2:
                Object[] objects = new Object[11];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = "";
                objects[5] = l7.class;
                objects[6] = R6_2.class;
                objects[7] = X6_2.class;
                objects[8] = h7_2.class;
                objects[9] = "";
                objects[10] = s7_2.class;
                String text = "";
                y7_2 defaultInstance = zzk;
                return new h6_2(defaultInstance, text, objects);
            case 3:
                return new y7_2();
            case 4:
                return new x7_2(zzk);
            case 5:
                return zzk;
            default:
                zzj = arg == null ? (byte) 0 : 1;
                return null;
        }
    }
}
