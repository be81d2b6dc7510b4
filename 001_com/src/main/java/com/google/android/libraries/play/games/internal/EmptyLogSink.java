/*
 * Payload handler that carries nothing: encoding writes no output, its size is zero and it reports
 * an empty key set.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Collections;
import java.util.Set;

import output.ProtoOutput;

public final class EmptyLogSink extends PayloadHandler {

    @Override
    public final void encode(ProtoOutput protoOutput, ContextFormatter output) {
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final Set keys() {
        return Collections.emptySet();
    }
}
