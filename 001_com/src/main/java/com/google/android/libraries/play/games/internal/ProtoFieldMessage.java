/*
 * Protobuf lite message with an int field, a nested descriptor, flags and two strings, registered
 * with a shared default instance on class load.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoFieldMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoFieldMessage DEFAULT_INSTANCE = new ProtoFieldMessage();
    private int bitField0;
    private int field_;
    private ProtoFieldDescriptor descriptor;
    private int flags;
    private String name_ = "";
    private String label_ = "";

    static {
        ProtoMessage.registerDefaultInstance(ProtoFieldMessage.class, DEFAULT_INSTANCE);
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        // Index 1 shares the default branch, so it and any unknown index return null.
        switch (method - 1) {
            case 0:
                return  (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The schema entries include FieldKind.KIND among the strings.
                return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldKind.KIND, "", "", "", ""});
            case 3:
                return new ProtoFieldMessage();
            case 4:
                return new ProtoFieldBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
