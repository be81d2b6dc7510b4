/*
 * Protobuf enum verifier whose constructor argument picks which set of ints counts as valid. Each
 * shared constant uses a distinct selector. isInRange switches on the selector and tests the given
 * number against a small range that starts at zero.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.Internal;

public final class NumberedPredicate implements Internal.EnumVerifier {
    public static final NumberedPredicate RANGE_0_TO_4 = new NumberedPredicate(0);
    public static final NumberedPredicate RANGE_0_TO_3 = new NumberedPredicate(1);
    public static final NumberedPredicate ONLY_0 = new NumberedPredicate(2);
    public static final NumberedPredicate RANGE_0_TO_5 = new NumberedPredicate(3);
    public static final NumberedPredicate RANGE_0_TO_2 = new NumberedPredicate(4);
    public static final NumberedPredicate RANGE_0_TO_7 = new NumberedPredicate(5);
    public static final NumberedPredicate DEFAULT_RANGE_0_TO_3 = new NumberedPredicate(6);
    /**
     * Selector chosen at construction. Selector 6 and any unlisted selector fall to the default
     * branch.
     */
    public final int value;

    @Override
    public final boolean isInRange(int value) {
        boolean z = false;
        switch (this.value) {
            case 0:
                if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4) {
                    z = true;
                }
                return z;
            case 1:
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    z = true;
                }
                return z;
            case 2:
                // For selector 2, zero is the only value that passes.
                return value == 0;
            case 3:
                if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
                    z = true;
                }
                return z;
            case 4:
                if (value == 0 || value == 1 || value == 2) {
                    z = true;
                }
                return z;
            case 5:
                // Selector 5 accepts 0 through 7 inclusive.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        z = true;
                        break;
                }
                return z;
            default:
                // The default branch accepts 0 through 3, the same set as selector 1.
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    z = true;
                }
                return z;
        }
    }

    public NumberedPredicate(int value2) {
        this.value = value2;
    }
}
