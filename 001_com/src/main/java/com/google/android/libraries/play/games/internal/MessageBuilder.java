package com.google.android.libraries.play.games.internal;

public final class MessageBuilder extends o5_2 implements Y5_2 {
    public final void reset() {
        f();
        ((T7_2) this.b).C(5);
    }

    public MessageBuilder() {
        super(null);
        // This constructor is not meant to be used and always fails.
        throw null;
    }

    public MessageBuilder(t5_2 a) {
        super(a);
    }
}
