/*
 * Message type with a bit field, a long and an int, driven by dynamicMethod. The dispatcher
 * returns a constant initialization byte of 1, a four-entry field table in RawMessageInfo, new
 * instances, a TimestampBuilder, or the default instance registered at class load.
 */
package com.google.android.libraries.play.games.internal;

public final class TimestampMessage extends ProtoMessageBase implements MessageOrBuilder {
    /**
     * Created in its field initializer, which runs before the static registration block.
     */
    private static final TimestampMessage DEFAULT_INSTANCE = new TimestampMessage();

    private int bitField0;
    private long timeMillis;
    private int count;

    static {
        ProtoMessageBase.registerDefaultInstance(TimestampMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase protoMessageBase) {
        // With no memo field, selectors that have no case, including i=2, simply return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr =
                        new Object[]{
                                "",
                                "",
                                "",
                                FieldKind.INT,
                        };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TimestampMessage();
            case 4:
                return new TimestampBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
