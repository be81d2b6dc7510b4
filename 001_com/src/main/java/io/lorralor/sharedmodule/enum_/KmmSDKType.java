package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmSDKType {
    NATIVE,
    UNITY,
    UNREAL,
    UNDEFINED;

    /**
     * Created once from values(); entry order equals declaration order.
     */
    private static final a_2<KmmSDKType> entries = m_2.t(values());

    public static a_2<KmmSDKType> getEntries() {
        return entries;
    }
}
