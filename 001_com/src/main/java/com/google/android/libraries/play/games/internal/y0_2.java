/*
 * A lite protobuf-style message holding two booleans, read through A and B and written through E
 * and F. The static block builds zzf and registers it through i. D returns that shared default,
 * and C asks it for a builder through z.
 */
package com.google.android.libraries.play.games.internal;

public final class y0_2 extends t5_2 implements Y5_2 {
    private static final y0_2 zzf;
    private boolean zza;
    private boolean zze;

    static {
        y0_2 instance = new y0_2();
        zzf = instance;
        i(y0_2.class, instance);
    }

    public static y0_2 D() {
        return zzf;
    }

    /**
     * The cast holds only if z yields an x0_2; case 4 of t is where this class constructs one from
     * zzf.
     */
    public static x0_2 C() {
        return (x0_2) zzf.z();
    }

    public final boolean A() {
        return this.zza;
    }

    public final boolean B() {
        return this.zze;
    }

    /**
     * Setters change this instance in place, so calling E or F on the shared default from D
     * changes what every later caller of D sees.
     */
    public final void E(boolean value) {
        this.zza = value;
    }

    public final void F(boolean value) {
        this.zze = value;
    }

    @Override
    public final Object t(int i, t5_2 arg) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[2];
                objects[0] = "";
                objects[1] = "";
                String info = "";
                return new h6_2(zzf,
                        info, objects);
            case 3:
                return new y0_2();
            case 4:
                return new x0_2(zzf);
            case 5:
                return zzf;
            default:
                return null;
        }
    }
}
