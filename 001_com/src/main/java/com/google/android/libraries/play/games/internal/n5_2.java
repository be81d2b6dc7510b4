/*
 * Looks up message info for t5_2 subclasses; any other class is rejected.
 */
package com.google.android.libraries.play.games.internal;

public final class n5_2 implements V5_2 {
    public static final n5_2 a = new n5_2();

    @Override
    public final boolean a(Class cls) {
        return t5_2.class.isAssignableFrom(cls);
    }

    @Override
    public final U5_2 b(Class cls) {
        if (t5_2.class.isAssignableFrom(cls)) {
            try {
                // Code 3 reaches case 2 of t, the message-info branch, on the class's default
                // instance. Any exception from this is wrapped in a RuntimeException that names
                // the class.
                return (U5_2) t5_2.g(cls.asSubclass(t5_2.class)).t(3, null);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
            }
        }
        throw new IllegalArgumentException("Unsupported message type: ".concat(cls.getName()));
    }
}
