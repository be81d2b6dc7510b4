package com.google.android.libraries.play.games.internal;

public final class ProtoMessageBuilder extends ProtoBuilderBase implements ProtoMarker {
    public ProtoMessageBuilder() {
        super((ProtoMessage) null);
    }

    public ProtoMessageBuilder(ProtoMessage messageType) {
        super(messageType);
    }
}
