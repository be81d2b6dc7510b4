/*
 * Eight locale constants, with OTHER as the catch-all last entry, exposed through values() and a
 * cached, read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmLocale {
    EN,
    KO,
    JA,
    ES,
    ZH_TW,
    ZH_CN,
    TH,
    OTHER;

    private static final EnumEntries<KmmLocale> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmLocale> getEntries() {
        return entries;
    }
}
