/*
 * Protobuf lite message with a name, a repeated record list, a status and a timestamp. It
 * registers a default instance and answers the runtime's dynamic calls.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoDeviceState extends ProtoMessage implements ProtoMarker {
    private static final ProtoDeviceState DEFAULT_INSTANCE = new ProtoDeviceState();
    private int bitField0;
    private String name = "";
    /**
     * Starts as the shared empty list, so a fresh message allocates no list of its own.
     */
    private ProtoRecordList records = EmptyProtoRepeated.EMPTY;
    private int status;
    private long timestamp;

    static {
        ProtoMessage.registerDefaultInstance(ProtoDeviceState.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return  (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex == 3) {
                return new ProtoDeviceState();
            }
            if (methodIndex != 4) {
                if (methodIndex != 5) {
                    // Index 1, negative indexes and indexes above 5 return null.
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoDeviceStateBuilder(DEFAULT_INSTANCE);
        }

        // Alongside its strings, the schema array hands the runtime StatusPredicate.LOW.
        Object[] info = {"", "", "", "", "", StatusPredicate.LOW};

        return new ProtoInfo(DEFAULT_INSTANCE, "", info);
    }

}
