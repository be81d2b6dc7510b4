package com.google.android.libraries.play.games.internal;

import java.util.List;

public final class l0_2 extends t5_2 implements Y5_2 {
    private static final l0_2 zzk;
    private int zza;
    private y0_2 zzf;
    private int zzg;
    private C_2 zzi;
    private int zzj;
    private B5_2 zze;
    private B5_2 zzh;

    static {
        l0_2 defaultInstance = new l0_2();
        zzk = defaultInstance;
        t5_2.i(l0_2.class, defaultInstance);
    }

    public l0_2() {
        B5_2 emptyProtobufList = g6_2.e;
        this.zzh = emptyProtobufList;
        this.zze = emptyProtobufList;
    }

    public static l0_2 E(byte[] data) throws E5_2 {
        l0_2 defaultInstance = zzk;
        d5_2 extensionRegistry = d5_2.b;
        f6_2 messageSchema = f6_2.c;
        // The parse uses the shared default as its template and d5_2.c. A null data array throws
        // NullPointerException at data.length.
        t5_2 parsedMessage = t5_2.r(defaultInstance, data, data.length, d5_2.c);
        // A non-null result is returned only if t5_2.n accepts it. Otherwise the method throws
        // E5_2 instead of returning a partial message.
        if (parsedMessage == null || t5_2.n(parsedMessage, true)) {
            return (l0_2) parsedMessage;
        }
        throw new E5_2(new r6_2().getMessage());
    }

    public static W_2 F() {
        return (W_2) zzk.z();
    }

    public final List A() {
        // Returns the live zze list itself, not a wrapper.
        return this.zze;
    }

    public final y0_2 B() {
        y0_2 header = this.zzf;
        if (header == null) {
            header = y0_2.D();
        }
        return header;
    }

    public final B5_2 C() {
        return this.zzh;
    }

    public final C_2 D() {
        C_2 metadata = this.zzi;
        if (metadata == null) {
            metadata = C_2.D();
        }
        return metadata;
    }

    public final void G(d9_2 record) {
        record.getClass();
        B5_2 recordsList = this.zze;
        // If zza() is false, the list is swapped for j1 with twice the current size, for example 3
        // becomes 6. The add below must therefore read this.zze again and not recordsList.
        if (!recordsList.zza()) {
            int size = recordsList.size();
            this.zze = recordsList.j1(size + size);
        }
        // The null record was already rejected by getClass above, so no null entries enter this
        // list.
        this.zze.add(record);
    }

    public final void H(y0_2 header) {
        this.zzf = header;
        // Presence bit 1 marks the header. No getClass check happens first, so a null header is
        // stored with the bit set.
        this.zza |= 1;
    }

    public final void I(int value) {
        // The status has no presence bit, so L cannot tell an explicit 0 from an unset value.
        this.zzg = value;
    }

    public final void J(C8_2 item) {
        item.getClass();
        B5_2 footerList = this.zzh;
        if (!footerList.zza()) {
            int size = footerList.size();
            // This follows the same rule as G: when zza() is false, zzh becomes j1 with double the
            // size before the item is appended.
            this.zzh = footerList.j1(size + size);
        }
        this.zzh.add(item);
    }

    public final void K(C_2 value) {
        value.getClass();
        this.zzi = value;
        this.zza |= 2;
    }

    public final int L() {
        int currentStatus = this.zzg;
        int finalStatus = 2;
        // Stored 0 gives 2, 1 gives 3 and 2 gives 4. Any other value, such as 7, becomes 0 and
        // then returns 1, so the result is always between 1 and 4.
        if (currentStatus != 0) {
            if (currentStatus == 1) {
                finalStatus = 3;
            } else if (currentStatus == 2) {
                finalStatus = 4;
            } else {
                finalStatus = 0;
            }
        }
        if (finalStatus == 0) {
            return 1;
        }
        return finalStatus;
    }

    @Override
    public final Object t(int currentMethod, t5_2 arg) {
        switch (currentMethod - 1) {
            case 0:
                // This class always reports 1 and keeps no cached byte, and unmatched operations
                // below simply return null.
                return (byte) 1;
            case 2:
                java.lang.Object[] objects = {"", "", d9_2.class, "", "", "", C8_2.class, "", ""};
                return new h6_2(zzk, "", objects);
            case 3:
                return new l0_2();
            case 4:
                return new W_2(zzk);
            case 5:
                return zzk;
            default:
                return null;
        }
    }
}
