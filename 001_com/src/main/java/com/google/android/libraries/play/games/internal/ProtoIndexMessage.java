/*
 * Protobuf lite message holding one int index, with a shared default registered on class load.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoIndexMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoIndexMessage DEFAULT_INSTANCE = new ProtoIndexMessage();
    private int bitField0;
    private int index = -1;

    static {
        ProtoMessage.registerDefaultInstance(ProtoIndexMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                // Index 1 and unknown indexes return null.
                return methodIndex != 3 ? methodIndex != 4 ? methodIndex != 5 ? null : DEFAULT_INSTANCE : new ProtoFieldBuilder(DEFAULT_INSTANCE) : new ProtoIndexMessage();
            }
            // The schema array pairs its strings with FieldKind.MESSAGE.
            Object[] info = new Object[]{"", "", FieldKind.MESSAGE};
            return new ProtoInfo(DEFAULT_INSTANCE, "", info);
        }
        return (byte) 1;
    }
}
