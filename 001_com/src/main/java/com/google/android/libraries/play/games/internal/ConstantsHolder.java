package com.google.android.libraries.play.games.internal;

public final class ConstantsHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reads f6_2.c so that f6_2 is initialized together with this class.
        f6_2 f6;
        f6 = f6_2.c;
    }
}
