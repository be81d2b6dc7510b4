package com.google.android.libraries.play.games.internal;

public final class StackGetters {
    public static final String[] STACK_GETTER_CLASS_NAMES = new String[]{"com.google.common.flogger.util.StackWalkerStackGetter", "com.google.common.flogger.util.JavaLangAccessStackGetter"};
    public static final X3_2 STACK_GETTER;

    // Uses the first stack getter class that can be loaded, falling back to Y3.
    static {
        X3_2 stackGetter = null;
        for (int i = 0; i < 2 && stackGetter == null; i++) {
            String className = STACK_GETTER_CLASS_NAMES[i];
            try {
                stackGetter = (X3_2) Class.forName(className).asSubclass(X3_2.class).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Not available; try the next one.
            }
        }
        if (stackGetter == null) {
            stackGetter = new Y3();
        }
        STACK_GETTER = stackGetter;
    }
}
