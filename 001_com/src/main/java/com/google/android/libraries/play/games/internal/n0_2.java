/*
 * Verifies enum numbers, and each shared instance applies its own allowed range, chosen by a.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.Internal;

public final class n0_2 implements Internal.EnumVerifier {
    public static final n0_2 b = new n0_2(0);
    public static final n0_2 c = new n0_2(1);
    public static final n0_2 d = new n0_2(2);
    public final int a;

    public n0_2(int i) {
        this.a = i;
    }

    @Override
    public final boolean isInRange(int i) {
        // Checks the range picked by a: 0 allows 0 to 5 and 1 allows only 0. Any other a,
        // including values above 2, allows 0 to 2, so b.isInRange(4) is true but d.isInRange(4) is
        // false.
        switch (this.a) {
            case 0:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5;
            case 1:
                return i == 0;
            default:
                return i == 0 || i == 1 || i == 2;
        }
    }
}
