package com.google.android.libraries.play.games.internal;

public final class ProtoMessageBuilderEight extends ProtoBuilderBase implements ProtoMarker {
    public ProtoMessageBuilderEight() {
        super((ProtoMessage) null);
    }

    public ProtoMessageBuilderEight(ProtoMessage messageType) {
        super(messageType);
    }
}
