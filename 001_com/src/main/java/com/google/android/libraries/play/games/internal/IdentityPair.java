/*
 * Pairs a message object with an int so the pair can serve as a hash key based on object identity.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.MessageLiteOrBuilder;

public final class IdentityPair {
    public final MessageLiteOrBuilder first;
    public final int second;

    public IdentityPair(MessageLiteOrBuilder key, int level) {
        this.first = key;
        this.second = level;
    }

    @Override
    public final boolean equals(Object rhs) {
        // Compares first with ==, so two equal but distinct message objects do not match.
        return (rhs instanceof IdentityPair) && this.first == ((IdentityPair) rhs).first && this.second == ((IdentityPair) rhs).second;
    }

    @Override
    public final int hashCode() {
        // Example: identity hash 10 and second 3 give 10*65535+3 = 655353. Larger products wrap as
        // int.
        return (System.identityHashCode(this.first) * 65535) + this.second;
    }
}
