package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmParseResponseType {
    JSON_OBJECT,
    JSON_ARRAY,
    STRING,
    BOOLEAN,
    NONE;

    /**
     * Built from values() once, so entries follow declaration order.
     */
    private static final a_2<KmmParseResponseType> entries = m_2.t(values());

    public static a_2<KmmParseResponseType> getEntries() {
        return entries;
    }
}
