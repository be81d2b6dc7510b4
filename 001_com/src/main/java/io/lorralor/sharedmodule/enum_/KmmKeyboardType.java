/*
 * Four keyboard input types, exposed through values() and as a cached, read-only EnumEntries list
 * in the order they are declared.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmKeyboardType {
    CLASSIC,
    EMAIL,
    NUMBER,
    DECIMAL;

    private static final EnumEntries<KmmKeyboardType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmKeyboardType> getEntries() {
        return entries;
    }
}
