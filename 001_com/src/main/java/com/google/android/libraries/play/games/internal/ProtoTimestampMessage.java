/*
 * Protobuf lite message with seconds and nanos longs that can be parsed from bytes. parseFrom runs
 * the generic parser over the whole array and then checks that the result is initialized.
 */
package com.google.android.libraries.play.games.internal;

public final class ProtoTimestampMessage extends ProtoMessage implements ProtoMarker {
    private int bitField0;
    /**
     * Nanos start at -1 on every new instance, while seconds start at 0.
     */
    private long nanos = -1;
    private long seconds;

    private static final ProtoTimestampMessage DEFAULT_INSTANCE = new ProtoTimestampMessage();

    static {
        ProtoMessage.registerDefaultInstance(ProtoTimestampMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoTimestampMessage parseFrom(byte[] data, ExtensionRegistry extensions) throws ParseException {
        // Parses all of data, from the first byte up to data.length.
        ProtoMessage parseFromSlowPath = ProtoMessage.parseFrom(DEFAULT_INSTANCE, data, data.length, extensions);
        // A null result skips the check and is returned as null.
        if (parseFromSlowPath != null && !ProtoMessage.isInitialized(parseFromSlowPath, true)) {
            // The thrown exception carries only the missing-fields message.
            throw new ParseException(new MissingFieldsException().getMessage());
        }
        return (ProtoTimestampMessage) parseFromSlowPath;
    }

    public final long getNanos() {
        return this.nanos;
    }

    public final long getSeconds() {
        return this.seconds;
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex != 2) {
            // Index 1 and unknown indexes give null.
            return methodIndex != 3 ? methodIndex != 4 ? methodIndex != 5 ? null : DEFAULT_INSTANCE : new ProtoTimestampMessageBuilder(DEFAULT_INSTANCE) : new ProtoTimestampMessage();
        }

        String pool = "";
        Object[] info = {"", "", ""};

        return new ProtoInfo(DEFAULT_INSTANCE, pool, info);
    }

}
