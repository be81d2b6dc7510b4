/*
 * Declares a message with a bit field, a nested GameDetailsMessage and an int. Its dynamicMethod
 * dispatcher serves a cached initialization byte, a field table, new instances, a
 * ClientConfigMessageBuilder and the shared default, which the static block builds and registers.
 */
package com.google.android.libraries.play.games.internal;

public final class ClientConfigMessage2 extends AbstractProtoMessage {

    private static final ClientConfigMessage2 DEFAULT_INSTANCE;

    private int bitField0;
    private GameDetailsMessage details;
    private int kind;
    /**
     * Starts at 2, which differs from the 0 and 1 that the default branch of dynamicMethod stores.
     */
    private byte memoizedIsInitialized = 2;

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase protoMessageBase) {
        switch (i - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objArr = new Object[]{"", "", "", FieldKind.MESSAGE};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ClientConfigMessage2();
            case 4:
                return new ClientConfigMessageBuilder(0, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Reached by i=2 and by any selector without a case: stores 0 for a null argument,
                // else 1, and i=1 reads it back.
                memoizedIsInitialized = protoMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        ClientConfigMessage2 clientConfigMessage2 = new ClientConfigMessage2();
        DEFAULT_INSTANCE = clientConfigMessage2;
        ProtoMessageBase.registerDefaultInstance(ClientConfigMessage2.class, clientConfigMessage2);
    }


}
