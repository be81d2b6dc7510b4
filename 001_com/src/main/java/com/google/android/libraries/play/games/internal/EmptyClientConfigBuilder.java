package com.google.android.libraries.play.games.internal;

public final class EmptyClientConfigBuilder extends GeneratedBuilder implements MessageOrBuilder {

    // Always fails.
    public EmptyClientConfigBuilder() {
        super(null);
        throw null;
    }

    public EmptyClientConfigBuilder(ProtoMessageBase messageLite) {
        super(messageLite);
    }

}
