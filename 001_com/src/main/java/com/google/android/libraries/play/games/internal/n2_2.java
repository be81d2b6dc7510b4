/*
 * Logging front end that builds its backend from a class name and returns a per-level call object.
 */
package com.google.android.libraries.play.games.internal;

import java.util.logging.Level;

public final class n2_2 extends e2_2 {
    public static final m2_2 b = new m2_2();

    @Deprecated
    public static n2_2 c(String className) {
        if (className.isEmpty()) {
            throw new IllegalArgumentException("injected class name is empty");
        }
        // Slashes become dots before the backend lookup, so "a/b/C" is looked up as "a.b.C".
        return new n2_2(l3_2.a.b(className.replace('/', '.')));
    }

    public final k2_2 b(Level level) {
        w6_2 backend = this.a;
        // The backend decides loggability, and the result is reported to l3_2.a.c() together with
        // the backend's name and the level. Only a loggable level gets a new l2_2; otherwise the
        // shared b is returned.
        boolean isLoggable = backend.e(level);
        String name = (String) backend.a;
        l3_2.a.c().a(name, level, isLoggable);
        if (isLoggable) {
            return new l2_2(this, level);
        }
        return b;
    }

    public n2_2(w6_2 backend) {
        super(backend);
    }
}
