/*
 * Message type registered with t5_2.i at class load. t maps i - 1 of 0 to the
 * memoizedIsInitialized byte, 2 to an h6_2 over the default instance and a six-entry array, 3 to a
 * new message, 4 to an M_2 over the default, and 5 to the default instance. Any other code stores
 * 1 or 0 there, depending on whether arg1 is non-null, and returns null.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoMessageD extends t5_2 implements Y5_2 {
    private static final ProtoMessageD DEFAULT_INSTANCE;
    private int bitField0_;
    private int intField_;
    private e7_2 nestedMessage_;
    /**
     * Starts as the shared U4_2.b value rather than null.
     */
    private U4_2 dataBytes_ = U4_2.b;
    private int secondIntField_;
    private z4_2 optionsMessage_;
    private byte memoizedIsInitialized = 2;

    static {
        ProtoMessageD ProtoMessageD;
        ProtoMessageD = new ProtoMessageD();
        DEFAULT_INSTANCE = ProtoMessageD;
        t5_2.i(ProtoMessageD.class, ProtoMessageD);
    }

    @Override
    public final Object t(int i, t5_2 arg1) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = new Object[6];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = "";
                return new h6_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessageD();
            case 4:
                return new M_2(ProtoMessageD.DEFAULT_INSTANCE);
            case 5:
                return ProtoMessageD.DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
