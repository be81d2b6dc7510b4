/*
 * Declares a message type with twelve value fields and an int bit field. Its only behavior is the
 * dynamicMethod dispatcher, which the ProtoMessageBase side calls with an integer selector. One
 * default instance is created at class load and registered, and the dispatcher returns that
 * instance, fresh instances, a ClientConfigBuilder seeded with it, or a field table wrapped in
 * RawMessageInfo.
 */
package com.google.android.libraries.play.games.internal;

public final class AppDetailsMessage extends ProtoMessageBase implements MessageOrBuilder {
    /**
     * Initialized before the static block below runs, so the registration call receives a non-null
     * instance.
     */
    private static final AppDetailsMessage DEFAULT_INSTANCE = new AppDetailsMessage();

    private int bitField0;
    private ProtoString title;
    private ProtoString subtitle;
    private long sizeBytes;
    private ProtoString developerName;
    private ProtoString category;
    private long lastUpdatedMillis;
    private ProtoString summary;
    private ProtoString rating;
    private ProtoString thumbnailUrl;
    private ProtoString iconUrl;
    private ProtoString packageName;
    private ProtoString versionName;

    static {
        ProtoMessageBase.registerDefaultInstance(AppDetailsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase protoMessageBase) {
        // The selector is shifted down by one, so i=1 hits case 0 and i=6 hits case 5; i=2 and any
        // other unmatched value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr =
                        new Object[]{
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                        };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new AppDetailsMessage();
            case 4:
                return new ClientConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
