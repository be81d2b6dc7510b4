/*
 * Protobuf lite message with no accessors of its own. It registers one shared default instance
 * when the class loads and answers the runtime's dynamic method calls.
 */
package com.google.android.libraries.play.games.internal;

public final class EmptyProtoMessage extends ProtoMessage implements ProtoMarker {
    private int bitField0;
    private int size;
    private int version;

    private static final EmptyProtoMessage DEFAULT_INSTANCE = new EmptyProtoMessage();

    static {
        // Registers the shared default so the base class can find it by class.
        ProtoMessage.registerDefaultInstance(EmptyProtoMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        } else if (methodIndex != 2) {
            // Index 1, negative indexes and indexes above 5 all yield null.
            return methodIndex != 3 ? methodIndex != 4 ? methodIndex != 5 ? null : DEFAULT_INSTANCE : new EmptyProtoMessageBuilder(8, DEFAULT_INSTANCE) : new EmptyProtoMessage();
        } else {
            Object[] info = new Object[]{"", "", ""};
            String pool = "";
            return new ProtoInfo(DEFAULT_INSTANCE, pool, info);
        }
    }
}
