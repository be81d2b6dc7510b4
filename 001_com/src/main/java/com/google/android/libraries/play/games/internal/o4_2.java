/*
 * Defines a message holding one s4_2 field, with bit 0 of zze marking it set, and a default
 * instance zzg. The static block registers zzg first and then builds zza from it through t5_2.j. A
 * starts an n4_2 builder from zzg, and B sets the field.
 */
package com.google.android.libraries.play.games.internal;

public final class o4_2 extends t5_2 implements Y5_2 {
    private static final o4_2 zzg = new o4_2();
    public static final s5_2 zza;
    private int zze;
    private s4_2 zzf;

    static {
        t5_2.i(o4_2.class, zzg);
        // Must follow the t5_2.i call and the zzg assignment, because it is built from zzg.
        zza = t5_2.j(B4_2.C(), zzg, 461945896, C6_2.MESSAGE);
    }

    public static n4_2 A() {
        return (n4_2) zzg.z();
    }

    public final void B(s4_2 value) {
        this.zzf = value;
        // Sets only bit 0, so zze goes from 0 to 1 and leaves other bits as they are.
        this.zze |= 1;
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
                return new h6_2(zzg, "", objArr);
            case 3:
                return new o4_2();
            case 4:
                return new n4_2(zzg);
            case 5:
                return zzg;
            default:
                return null;
        }
    }
}
