package com.google.android.libraries.play.games.internal;

public final class n4_2 extends o5_2 implements Y5_2 {
    // Not meant to be used; always fails.
    public n4_2() {
        super(null);
        throw null;
    }

    public n4_2(t5_2 message) {
        super(message);
    }
}
