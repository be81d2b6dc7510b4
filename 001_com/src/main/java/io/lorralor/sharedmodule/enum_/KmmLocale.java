package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmLocale {
    EN,
    KO,
    JA,
    ES,
    ZH_TW,
    ZH_CN,
    TH,
    OTHER;

    /**
     * Created once from values(), in the order the constants appear.
     */
    private static final a_2<KmmLocale> entries = m_2.t(values());

    public static a_2<KmmLocale> getEntries() {
        return entries;
    }
}
