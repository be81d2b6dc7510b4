package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmInAppDestination {
    HOME,
    PROJECT,
    GIG,
    PROFILE_SURVEY;

    /**
     * Filled from values() once, so its order is the declaration order.
     */
    private static final a_2<KmmInAppDestination> entries = m_2.t(values());

    public static a_2<KmmInAppDestination> getEntries() {
        return entries;
    }
}
