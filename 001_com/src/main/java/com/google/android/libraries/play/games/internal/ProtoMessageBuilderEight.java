/*
 * Plain protobuf lite builder subclass. Its no-argument constructor passes the superclass a null
 * message type rather than a default instance.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoMessageBuilderEight extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoMessageBuilderEight() {
        super((GeneratedMessageLite) null);
    }

    public ProtoMessageBuilderEight(GeneratedMessageLite messageType) {
        super(messageType);
    }
}
