/*
 * Builder for n_2 messages; n_2 creates one around its default instance when asked for a builder.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class m_2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public m_2(GeneratedMessageLite message) {
        super(message);
    }
}
