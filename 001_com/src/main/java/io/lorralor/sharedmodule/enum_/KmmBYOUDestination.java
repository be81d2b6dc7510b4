package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmBYOUDestination {
    GIG,
    PROJECT,
    NONE;

    /**
     * Built once from values(); reordering constants changes the entries order.
     */
    private static final a_2<KmmBYOUDestination> entries = m_2.t(values());

    public static a_2<KmmBYOUDestination> getEntries() {
        return entries;
    }
}
