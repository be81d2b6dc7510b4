/*
 * Four in-app destination constants, exposed through values() and as a cached, read-only
 * EnumEntries list that keeps declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmInAppDestination {
    HOME,
    PROJECT,
    GIG,
    PROFILE_SURVEY;

    private static final EnumEntries<KmmInAppDestination> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmInAppDestination> getEntries() {
        return entries;
    }
}
