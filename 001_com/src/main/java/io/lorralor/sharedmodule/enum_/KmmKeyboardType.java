package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmKeyboardType {
    CLASSIC,
    EMAIL,
    NUMBER,
    DECIMAL;

    /**
     * Built once from values(); entries keep the declaration order shown.
     */
    private static final a_2<KmmKeyboardType> entries = m_2.t(values());

    public static a_2<KmmKeyboardType> getEntries() {
        return entries;
    }
}
