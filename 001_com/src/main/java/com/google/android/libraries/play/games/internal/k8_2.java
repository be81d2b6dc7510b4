/*
 * Builder that forwards each setter to the matching l8_2 setter on this.b, with A to F, B to G, C
 * to H, w to C, x to D and y to E.
 */
package com.google.android.libraries.play.games.internal;

import java.util.ArrayList;

public final class k8_2 extends o5_2 implements Y5_2 {
    public final void A(ArrayList value) {
        // f() runs before every write, so each setter reaches this.b only after that call.
        f();
        ((l8_2) this.b).F(value);
    }

    public final void B(J7_2 value) {
        f();
        ((l8_2) this.b).G(value);
    }

    public final void C(long value) {
        f();
        ((l8_2) this.b).H(value);
    }

    public final void w(T7_2 owner) {
        f();
        ((l8_2) this.b).C(owner);
    }

    public final void x(int value) {
        f();
        ((l8_2) this.b).D(value);
    }

    public final void y(long value) {
        f();
        ((l8_2) this.b).E(value);
    }

    // Not meant to be called; always throws.
    public k8_2() {
        super((t5_2) null);
        throw null;
    }

    public k8_2(t5_2 message) {
        super(message);
    }
}
