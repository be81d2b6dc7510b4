/*
 * Implements protobuf's Internal.EnumVerifier through four shared instances with levels 0 to 3.
 * The level sets which values count as in range.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.Internal;

public final class k_2 implements Internal.EnumVerifier {
    public static final k_2 b = new k_2(0);
    public static final k_2 c = new k_2(1);
    public static final k_2 d = new k_2(2);
    public static final k_2 e = new k_2(3);
    public final int a;

    public k_2(int level) {
        this.a = level;
    }

    @Override
    public final boolean isInRange(int value) {
        int i = this.a;
        // Levels 0, 1 and 2 accept only 0 to 2, and every other level accepts 0 to 3. For example,
        // c rejects 3, e accepts 3, and all four reject 4 or -1.
        switch (i) {
            case 0:
            case 1:
            case 2:
                return value == 0 || value == 1 || value == 2;
            default:
                return value == 0 || value == 1 || value == 2 || value == 3;
        }
    }
}
