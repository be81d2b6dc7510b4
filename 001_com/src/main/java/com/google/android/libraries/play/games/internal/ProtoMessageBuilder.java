/*
 * Plain protobuf lite builder subclass. The no-argument constructor hands the superclass a null
 * message type instead of a default instance.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoMessageBuilder() {
        super((GeneratedMessageLite) null);
    }

    public ProtoMessageBuilder(GeneratedMessageLite messageType) {
        super(messageType);
    }
}
