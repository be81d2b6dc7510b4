/*
 * Protobuf lite message with a name, a timestamp, a label and a value string, registering a shared
 * default instance on class load.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoStringMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoStringMessage DEFAULT_INSTANCE = new ProtoStringMessage();
    private int bitField0;
    /**
     * The strings start as empty rather than null.
     */
    private String name = "";
    private long timestamp;
    private String label = "";
    private String value = "";

    static {
        ProtoMessage.registerDefaultInstance(ProtoStringMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            // Always reports initialized, because this message keeps no cached state.
            return  (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex == 3) {
                return new ProtoStringMessage();
            }
            if (methodIndex != 4) {
                if (methodIndex != 5) {
                    // Index 1, negative indexes and indexes above 5 return null.
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoStringMessageBuilder(DEFAULT_INSTANCE);
        }

        String pool = "";

        // Builds new schema info on each call, wrapped around the shared default.
        return new ProtoInfo(DEFAULT_INSTANCE, pool, new Object[]{"", "", "", "", ""});
    }

}
