package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmAppTestAuthMethod {
    USER_CODE,
    NEXON_ID,
    DEVICE_ID,
    USER_ID;

    /**
     * Built once from values(), so entries follow the declaration order.
     */
    private static final a_2<KmmAppTestAuthMethod> entries = m_2.t(values());

    public static a_2<KmmAppTestAuthMethod> getEntries() {
        return entries;
    }
}
