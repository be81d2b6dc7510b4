package com.google.android.libraries.play.games.internal;

public final class k7 extends o5_2 implements Y5_2 {
    // Not meant to be called; always throws.
    public k7() {
        super((t5_2) null);
        throw null;
    }

    public k7(t5_2 message) {
        super(message);
    }
}
