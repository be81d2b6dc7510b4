/*
 * Three auto-capitalization modes, exposed through values() and as a cached, read-only EnumEntries
 * list whose order follows the declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmAutoCapitalizeType {
    ALL,
    WORDS,
    SENTENCE;

    private static final EnumEntries<KmmAutoCapitalizeType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmAutoCapitalizeType> getEntries() {
        return entries;
    }
}
