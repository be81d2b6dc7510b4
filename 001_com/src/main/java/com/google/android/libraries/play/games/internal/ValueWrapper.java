/*
 * Provides equality and hashing for a holder of an extension value and an unknown-field set, both
 * null at construction. equals depends only on extension, because each array comparison passes
 * null on both sides, which Arrays.equals treats as equal. hashCode agrees with it, since
 * Arrays.hashCode(null) is 0 and the other slots are null; unknownFields is ignored by both.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Arrays;
import java.util.Objects;

public final class ValueWrapper {


    public final ExtensionValue extension = null;
    public UnknownFieldSet unknownFields = null;

    @Override
    public final boolean equals(Object object) {
        // instanceof is false for null, so a null argument returns false.
        if (!(object instanceof ValueWrapper)) {
            return false;
        }
        ValueWrapper valueWrapper = (ValueWrapper) object;
        boolean arrayEquals = Arrays.equals((long[]) null, (long[]) null);
        if (!arrayEquals) {
            return false;
        }
        arrayEquals = Arrays.equals((long[]) null, (long[]) null);
        if (!arrayEquals) {
            return false;
        }
        return Objects.equals(extension, valueWrapper.extension);
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[6];
        objArr[0] = Integer.valueOf(Arrays.hashCode((long[]) null));
        objArr[1] = Integer.valueOf(Arrays.hashCode((long[]) null));
        objArr[2] = null;
        objArr[3] = extension;
        objArr[4] = null;
        objArr[5] = null;
        return Objects.hash(objArr);
    }
}
