/*
 * Builder over a protobuf-lite message whose single constructor hands the given instance to
 * GeneratedMessageLite.Builder; AppDetailsMessage passes in its default instance.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ClientConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ClientConfigBuilder(GeneratedMessageLite messageLite) {
        super(messageLite);
    }

}
