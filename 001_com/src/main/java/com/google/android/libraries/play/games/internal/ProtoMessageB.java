/*
 * Message type whose default instance is registered with t5_2.i at class load. t maps i - 1 as
 * follows: 0 gives byte 1, 2 gives an h6_2 over the default instance and a six-entry array ending
 * in F4_2.f, 3 gives a new message, 4 gives an m_2 over the default, and 5 gives the default
 * instance. Every other code returns null.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoMessageB extends t5_2 implements Y5_2 {
    private static final ProtoMessageB DEFAULT_INSTANCE;
    private int bitField0_;
    private int intField_;
    private b5_2 nestedMessage_;
    private long longField_;
    private int secondIntField_;

    static {
        ProtoMessageB ProtoMessageB;
        ProtoMessageB = new ProtoMessageB();
        DEFAULT_INSTANCE = ProtoMessageB;
        t5_2.i(ProtoMessageB.class, ProtoMessageB);
    }

    @Override
    public final Object t(int i, t5_2 arg1) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[6];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = F4_2.f;
                return new h6_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessageB();
            case 4:
                return new m_2(ProtoMessageB.DEFAULT_INSTANCE);
            case 5:
                return ProtoMessageB.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
