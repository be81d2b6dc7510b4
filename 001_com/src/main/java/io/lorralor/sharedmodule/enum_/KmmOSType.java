package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmOSType {
    IOS,
    ANDROID,
    UNDEFINED;

    /**
     * Filled once from values(); reordering the constants reorders the entries.
     */
    private static final a_2<KmmOSType> entries = m_2.t(values());

    public static a_2<KmmOSType> getEntries() {
        return entries;
    }
}
