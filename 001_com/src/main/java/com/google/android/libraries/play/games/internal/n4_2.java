/*
 * Builder for o4_2 messages: o4_2 makes one around its default instance, and o4_2.A returns one.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class n4_2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    // Not meant to be used; always fails.
    public n4_2() {
        super(null);
        // Throwing null raises a NullPointerException.
        throw null;
    }

    public n4_2(GeneratedMessageLite message) {
        super(message);
    }
}
