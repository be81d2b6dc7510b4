/*
 * Protobuf message or builder type that can also produce a copy of itself through copy().
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CloneableMessage extends Cloneable, MessageLiteOrBuilder {
    CloneableMessage copy();
}
