/*
 * Message type registered with t5_2.i at class load and driven through t, which dispatches on i -
 * 1. Code 0 returns the memoizedIsInitialized byte, 2 returns an h6_2 over the default instance
 * and a fifteen-entry array holding Q_2.b at position 6, 3 returns a new message, 4 returns an m_2
 * over the default, and 5 returns the default instance.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoMessageC extends t5_2 implements Y5_2 {
    private static final ProtoMessageC DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean booleanField_;
    private I_2 nestedMessage_;
    /**
     * Starts at 2, a value that no t branch writes; t only stores 0 or 1 here.
     */
    private byte memoizedIsInitialized = 2;
    private int intField_;
    private long longField1_;
    private l4_2 optionsMessage_;
    private long longField2_;
    private U_2 timestampMessage_;
    private I6_2 histogramMessage_;
    private String stringField1_ = "";
    private String stringField2_ = "";
    private String stringField3_ = "";
    private P_2 durationMessage_;
    private boolean secondBooleanField_;

    static {
        ProtoMessageC ProtoMessageC;
        ProtoMessageC = new ProtoMessageC();
        DEFAULT_INSTANCE = ProtoMessageC;
        t5_2.i(ProtoMessageC.class, ProtoMessageC);
    }

    @Override
    public final Object t(int i, t5_2 arg1) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = new Object[15];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = "";
                objArr[6] = Q_2.b;
                objArr[7] = "";
                objArr[8] = "";
                objArr[9] = "";
                objArr[10] = "";
                objArr[11] = "";
                objArr[12] = "";
                objArr[13] = "";
                objArr[14] = "";
                return new h6_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessageC();
            case 4:
                return new m_2(ProtoMessageC.DEFAULT_INSTANCE);
            case 5:
                return ProtoMessageC.DEFAULT_INSTANCE;
            default:
                // Every code without its own case, including i - 1 == 1, lands here. It records 1
                // when arg1 is non-null and 0 when it is null.
                this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
