/*
 * Four SDK kinds with UNDEFINED last as the fallback, exposed through values() and a cached,
 * read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmSDKType {
    NATIVE,
    UNITY,
    UNREAL,
    UNDEFINED;

    private static final EnumEntries<KmmSDKType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmSDKType> getEntries() {
        return entries;
    }
}
