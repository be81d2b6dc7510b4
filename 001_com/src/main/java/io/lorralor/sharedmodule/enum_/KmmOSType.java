/*
 * Three operating-system constants with UNDEFINED as the fallback, also exposed as a cached,
 * read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmOSType {
    IOS,
    ANDROID,
    UNDEFINED;

    private static final EnumEntries<KmmOSType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmOSType> getEntries() {
        return entries;
    }
}
