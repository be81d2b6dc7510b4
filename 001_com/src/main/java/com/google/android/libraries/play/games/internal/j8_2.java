/*
 * Holds a record of longs, strings, byte-like U4_2 values, a list and nested messages, with one
 * zza bit per optional field. Setters write a field and set its bit, and J clears a bit. C and D
 * read the M7_2 field without ever returning null. As with the other classes here, t hands out the
 * shared default instance, fresh instances and i8_2 builders.
 */
package com.google.android.libraries.play.games.internal;

public final class j8_2 extends t5_2 implements Y5_2 {
    private static final j8_2 zzz;
    private int zza;
    private long zze;
    private int zzg;
    private int zzh;
    private boolean zzi;
    private M7_2 zzq;
    private q8_2 zzs;
    private T7_2 zzu;
    private h8_2 zzv;
    private boolean zzw;
    private long zzx;
    private byte zzy = 2;
    /**
     * The string fields start empty rather than null, and zzj starts as the shared g6_2.e list.
     */
    private String zzf = "";
    private B5_2 zzj = g6_2.e;
    private U4_2 zzk = U4_2.b;
    /**
     * This works only because zzk is initialised on the line above, so zzl, zzo and zzp all start
     * as U4_2.b.
     */
    private U4_2 zzl = zzk;
    private String zzm = "";
    private String zzn = "";
    private U4_2 zzo = zzk;
    private U4_2 zzp = zzo;
    /**
     * zzr defaults to 180000 until K overwrites it and sets bit 4096.
     */
    private long zzr = 180000;
    private String zzt = "";

    static {
        j8_2 defaultInstance = new j8_2();
        zzz = defaultInstance;
        t5_2.i(j8_2.class, defaultInstance);
    }

    public static i8_2 E() {
        return (i8_2) zzz.z();
    }

    public final void A() {
        // 0x20000 is bit 131072, and B below uses 0x40000, which is 262144.
        this.zza |= 0x20000;
        this.zzw = true;
    }

    public final void B(long value) {
        this.zza |= 0x40000;
        this.zzx = value;
    }

    public final boolean C() {
        return (this.zza & 2048) != 0;
    }

    public final M7_2 D() {
        M7_2 details = this.zzq;
        if (details == null) {
            // An unset zzq yields M7_2.B() rather than null, so callers can read it without
            // checking first.
            details = M7_2.B();
        }
        return details;
    }

    public final void F(long timestampMillis) {
        this.zza |= 1;
        this.zze = timestampMillis;
    }

    public final void G(String name) {
        this.zza |= 2;
        this.zzf = name;
    }

    public final void H(T4_2 payload) {
        this.zza |= 64;
        // The payload is stored in a U4_2 field, so T4_2 must be assignable to U4_2.
        this.zzl = payload;
    }

    public final void I(M7_2 details) {
        details.getClass();
        this.zzq = details;
        this.zza |= 2048;
    }

    public final void J() {
        this.zzq = null;
        this.zza &= -2049;
    }

    public final void K(long value) {
        this.zza |= 4096;
        this.zzr = value;
    }

    public final void L(T7_2 owner) {
        owner.getClass();
        this.zzu = owner;
        this.zza |= 32768;
    }

    public final void M(h8_2 source) {
        this.zzv = source;
        this.zza |= 65536;
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                return this.zzy;
            case 2:
                java.lang.Object[] objects = {"", "", "", "", b8_2.class, "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", ""};
                return new h6_2(zzz, "", objects);
            case 3:
                return new j8_2();
            case 4:
                return new i8_2(zzz);
            case 5:
                return zzz;
            default:
                // Unmatched operations store 1 for a non-null arg and 0 for null, and case 0 then
                // returns that value.
                this.zzy = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
