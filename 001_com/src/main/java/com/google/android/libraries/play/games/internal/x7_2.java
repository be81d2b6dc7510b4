/*
 * Builder for the lite protobuf runtime, built around a given message instance; y7_2 creates one
 * from its default instance.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class x7_2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public x7_2() {
        super(null);
        throw null;
    }

    public x7_2(GeneratedMessageLite arg) {
        super(arg);
    }
}
