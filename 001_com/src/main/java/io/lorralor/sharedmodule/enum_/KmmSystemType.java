package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmSystemType {
    APP,
    APP_TEST_PATCHER,
    APP_TEST_SDK,
    TOY_SDK,
    OTHER;

    /**
     * Built once from values(); entries mirror the constant order above.
     */
    private static final a_2<KmmSystemType> entries = m_2.t(values());

    public static a_2<KmmSystemType> getEntries() {
        return entries;
    }
}
