/*
 * Protobuf lite message holding a count, flags, a nested value message, an attachment and a byte
 * payload, registered with a shared default on class load. Unlike the simpler messages, it caches
 * its initialization state in a byte.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoCollectionMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoCollectionMessage DEFAULT_INSTANCE = new ProtoCollectionMessage();
    private int bitField0;
    private int count;
    private ProtoValueMessage descriptor;
    private int flags;
    /**
     * Starts at 2, which differs from the 0 or 1 values that dynamicMethod later stores.
     */
    private byte memoizedIsInitialized = 2;
    private ProtoAttachment attachment;
    private ByteSequence2 payload = ByteSequence2.EMPTY;

    static {
        ProtoMessage.registerDefaultInstance(ProtoCollectionMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            // Reports the cached byte rather than a fixed 1.
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (methodIndex != 2) {
            if (methodIndex == 3) {
                return new ProtoCollectionMessage();
            }
            if (methodIndex != 4) {
                if (methodIndex != 5) {
                    // Any other index, such as 1, records whether arg was present (1) or null (0)
                    // and returns null.
                    this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoCollectionMessageBuilder(DEFAULT_INSTANCE);
        }

        Object[] info = {"", "", "", "", "", ""};

        return new ProtoInfo(DEFAULT_INSTANCE, "", info);
    }

}
