/*
 * Five system kinds, OTHER last as the catch-all, exposed through values() and as a cached,
 * read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmSystemType {
    APP,
    APP_TEST_PATCHER,
    APP_TEST_SDK,
    TOY_SDK,
    OTHER;

    private static final EnumEntries<KmmSystemType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmSystemType> getEntries() {
        return entries;
    }
}
