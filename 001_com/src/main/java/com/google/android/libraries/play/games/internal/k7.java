/*
 * A GeneratedMessageLite.Builder subclass. Only the constructor that takes a message can be used,
 * and it passes that message straight to the parent.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class k7 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    // Not meant to be called; always throws.
    public k7() {
        super((GeneratedMessageLite) null);
        throw null;
    }

    public k7(GeneratedMessageLite message) {
        super(message);
    }
}
