package com.google.android.libraries.play.games.internal;

public final class x7_2 extends o5_2 implements Y5_2 {

    public x7_2() {
        super(null);
        throw null;
    }

    public x7_2(t5_2 arg) {
        super(arg);
    }
}
