/*
 * Plain protobuf lite builder subclass. The no-argument form gives the superclass a null message
 * type instead of a default instance.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageBuilderSeven extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoMessageBuilderSeven() {
        super((GeneratedMessageLite) null);
    }

    public ProtoMessageBuilderSeven(GeneratedMessageLite messageType) {
        super(messageType);
    }
}
