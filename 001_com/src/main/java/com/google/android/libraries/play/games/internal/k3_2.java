/*
 * Declares an abstract type with a shared static e3_2 instance and three abstract operations that
 * subclasses must supply.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Set;

public abstract class k3_2 {
    public static final e3_2 a = new e3_2();

    public abstract void a(O0.s_2 target, T2_2 contextFormatter);

    public abstract int b();

    public abstract Set c();
}
