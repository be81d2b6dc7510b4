/*
 * Message type whose static default instance is registered with t5_2.i when the class loads. t
 * dispatches on i - 1: 0 returns byte 1, 2 returns an h6_2 built from the default instance and a
 * three-entry array ending in N6_2.b, 3 returns a new message, 4 returns an i_2 over the default,
 * 5 returns the default itself, and every other code returns null.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoMessageA extends t5_2 implements Y5_2 {
    private static final ProtoMessageA DEFAULT_INSTANCE;
    private Object fieldData_;
    private int bitField0_ = 0;

    static {
        ProtoMessageA ProtoMessageA;
        ProtoMessageA = new ProtoMessageA();
        DEFAULT_INSTANCE = ProtoMessageA;
        t5_2.i(ProtoMessageA.class, ProtoMessageA);
    }

    @Override
    public final Object t(int i, t5_2 arg1) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[3];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = N6_2.b;
                return new h6_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessageA();
            case 4:
                return new i_2(ProtoMessageA.DEFAULT_INSTANCE);
            case 5:
                return ProtoMessageA.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
