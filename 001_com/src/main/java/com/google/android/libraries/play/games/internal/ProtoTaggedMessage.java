/*
 * Protobuf lite message with a count, flags and a timestamp that caches its initialization state.
 * Loading the class registers its default instance and also registers it as a message-typed
 * extension of the message from ExtensionSource.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoTaggedMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoTaggedMessage DEFAULT_INSTANCE = new ProtoTaggedMessage();
    private int bitField0;
    private int count;
    private int flags;
    /**
     * Starts at 2. The fall-through branch of dynamicMethod overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private long timestamp;

    static {
        ProtoMessage.registerDefaultInstance(ProtoTaggedMessage.class, DEFAULT_INSTANCE);
        ProtoMessage.registerExtension(ExtensionSource.get(), DEFAULT_INSTANCE, 4156379, FieldType.MESSAGE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (methodIndex != 2) {
            if (methodIndex == 3) {
                return new ProtoTaggedMessage();
            }
            if (methodIndex != 4) {
                if (methodIndex != 5) {
                    // Index 1 and unknown indexes set the cached byte to 1 when arg is given and
                    // to 0 when it is null.
                    this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoTaggedMessageBuilder(DEFAULT_INSTANCE);
        }

        Object[] info = {"", "", "", ""};

        return new ProtoInfo(DEFAULT_INSTANCE, "", info);
    }

}
