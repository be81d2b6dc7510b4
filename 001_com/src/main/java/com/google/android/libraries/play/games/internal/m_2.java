package com.google.android.libraries.play.games.internal;

public final class m_2 extends o5_2 implements Y5_2 {
    public m_2(t5_2 message) {
        super(message);
    }
}
