package com.google.android.libraries.play.games.internal;

public final class ProtoMessageBuilderSeven extends ProtoBuilderBase implements ProtoMarker {
    public ProtoMessageBuilderSeven() {
        super((ProtoMessage) null);
    }

    public ProtoMessageBuilderSeven(ProtoMessage messageType) {
        super(messageType);
    }
}
