/*
 * Message type with a bit field and an ErrorPayload field. Its dynamicMethod dispatcher returns
 * the cached initialization byte, a two-entry field table, new instances, an ErrorInfoBuilder or
 * the default instance, which is created and registered in the static block.
 */
package com.google.android.libraries.play.games.internal;

public final class ErrorInfoMessage extends ProtoMessageBase implements MessageOrBuilder {
    private static final ErrorInfoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ErrorPayload payload;


    private byte memoizedIsInitialized = 2;

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase protoMessageBase) {
        switch (i - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ErrorInfoMessage();
            case 4:
                return new ErrorInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Selectors with no case, including i=2, land here and store 0 for a null argument
                // or 1 otherwise; i=1 reads the value back.
                memoizedIsInitialized = protoMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        ErrorInfoMessage errorInfoMessage = new ErrorInfoMessage();
        DEFAULT_INSTANCE = errorInfoMessage;
        ProtoMessageBase.registerDefaultInstance(ErrorInfoMessage.class, errorInfoMessage);
    }

}
