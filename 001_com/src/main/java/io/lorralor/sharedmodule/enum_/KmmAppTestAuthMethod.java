/*
 * Four authentication-method constants, exposed through values() and as a cached, read-only
 * EnumEntries list in declaration order, so reordering them changes ordinals.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmAppTestAuthMethod {
    USER_CODE,
    NEXON_ID,
    DEVICE_ID,
    USER_ID;

    private static final EnumEntries<KmmAppTestAuthMethod> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmAppTestAuthMethod> getEntries() {
        return entries;
    }
}
