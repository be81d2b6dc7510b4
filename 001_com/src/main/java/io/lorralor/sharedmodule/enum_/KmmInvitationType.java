/*
 * Three invitation kinds whose constant names are lower or camel case, so name() and valueOf match
 * those exact spellings; entries is cached.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmInvitationType {
    apply,
    accept,
    publicAccept;

    private static final EnumEntries<KmmInvitationType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmInvitationType> getEntries() {
        return entries;
    }
}
