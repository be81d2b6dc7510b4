package com.google.android.libraries.play.games.internal;

public final class ClientConfigBuilder extends GeneratedBuilder implements MessageOrBuilder {

    public ClientConfigBuilder(ProtoMessageBase messageLite) {
        super(messageLite);
    }

}
