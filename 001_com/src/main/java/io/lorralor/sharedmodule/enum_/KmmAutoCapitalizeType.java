package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmAutoCapitalizeType {
    ALL,
    WORDS,
    SENTENCE;

    private static final a_2<KmmAutoCapitalizeType> entries = m_2.t(values());

    public static a_2<KmmAutoCapitalizeType> getEntries() {
        return entries;
    }
}
