/*
 * Protobuf-lite builder type; its one-argument constructor passes the message to
 * GeneratedMessageLite.Builder and is the usable way to create one.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EmptyClientConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    // Always fails.
    public EmptyClientConfigBuilder() {
        super(null);
        throw null;
    }

    public EmptyClientConfigBuilder(GeneratedMessageLite messageLite) {
        super(messageLite);
    }

}
