/*
 * Three destination constants, the last being NONE for no target, also exposed as a cached
 * read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmBYOUDestination {
    GIG,
    PROJECT,
    NONE;

    private static final EnumEntries<KmmBYOUDestination> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmBYOUDestination> getEntries() {
        return entries;
    }
}
