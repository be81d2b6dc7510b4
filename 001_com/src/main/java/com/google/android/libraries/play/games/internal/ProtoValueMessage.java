/*
 * Protobuf lite message holding a name, an int kind and a value kept as a plain Object, with a
 * shared default registered at class load.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoValueMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoValueMessage DEFAULT_INSTANCE = new ProtoValueMessage();
    private int bitField0;
    private String name = "";
    private int kind = 0;
    private Object value;

    static {
        ProtoMessage.registerDefaultInstance(ProtoValueMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            // Always reports initialized, because no cached byte is kept.
            return  (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex == 3) {
                return new ProtoValueMessage();
            }
            if (methodIndex != 4) {
                if (methodIndex != 5) {
                    // Index 1 and unknown indexes return null.
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoValueMessageBuilder(DEFAULT_INSTANCE);
        }

        // The schema array passes FieldDefaults.DEFAULT among its strings.
        Object[] info = {"", "", "", FieldDefaults.DEFAULT, ""};

        return new ProtoInfo(DEFAULT_INSTANCE, "", info);
    }

}
