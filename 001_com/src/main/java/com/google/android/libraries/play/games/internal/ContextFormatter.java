/*
 * Appends name=value pairs to a shared StringBuilder as one section that starts with "[CONTEXT ".
 * The first pair opens the section, and later pairs are separated by a space. A null value is
 * written as true, and boxed numbers and Boolean are written unquoted. Every other value is
 * written as its toString in double quotes, with escapes. Character and String are not in the
 * unquoted set, so they are quoted.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Arrays;
import java.util.HashSet;

public final class ContextFormatter implements C2_2 {
    public static final HashSet PRIMITIVE_TYPES = new HashSet(Arrays.asList(new Class[]{Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class}));
    public final StringBuilder builder;
    /**
     * Set by the first pair, so only one section header is written per formatter.
     */
    public boolean hasContext = false;

    public ContextFormatter(StringBuilder stringBuilder) {
        this.builder = stringBuilder;
    }

    /**
     * Returns the first index at or after startIndex that holds a control character below space, a
     * double quote or a backslash, or -1 when none remain.
     */
    public static int indexOfEscapeNeeded(int startIndex, String str) {
        while (startIndex < str.length()) {
            char charAt = str.charAt(startIndex);
            if (charAt >= ' ' && charAt != '\"' && charAt != '\\') {
                startIndex++;
            } else {
                return startIndex;
            }
        }
        return -1;
    }

    @Override
    public final void a(Object obj, String str) {
        char charAt;
        if (this.hasContext) {
            this.builder.append(' ');
        } else {
            if (this.builder.length() > 0) {
                // Existing text longer than 1000 characters or holding a newline puts the section
                // on its own line; otherwise a space is used.
                this.builder.append(this.builder.length() > 1000 || this.builder.indexOf("\n") != -1 ? '\n' : ' ');
            }
            this.builder.append("[CONTEXT ");
            this.hasContext = true;
        }
        this.builder.append(str).append('=');
        if (obj == null) {
            this.builder.append(true);
        } else if (PRIMITIVE_TYPES.contains(obj.getClass())) {
            this.builder.append(obj);
        } else {
            charAt = '\"';
            this.builder.append(charAt);
            str = obj.toString();
            int i = 0;
            while (true) {
                int indexOfEscapeNeeded = ContextFormatter.indexOfEscapeNeeded(i, str);
                if (indexOfEscapeNeeded != -1) {
                    this.builder.append(str, i, indexOfEscapeNeeded);
                    i = indexOfEscapeNeeded + 1;
                    char charAt2 = str.charAt(indexOfEscapeNeeded);
                    switch (charAt2) {
                        // Quote and backslash keep their character and get a leading backslash, so
                        // the value a"b is written as "a\"b". Newline, return and tab become n, r
                        // and t after the backslash.
                        case '\"':
                        case '\\':
                            break;
                        case '\n':
                            charAt2 = 'n';
                            break;
                        case '\r':
                            charAt2 = 'r';
                            break;
                        case '\t':
                            charAt2 = 't';
                            break;
                        default:
                            // Other control characters become U+FFFD with no backslash; continue
                            // skips the escape append below.
                            this.builder.append((char) 65533);
                            continue;
                    }
                    this.builder.append("\\");
                    charAt = charAt2;
                    this.builder.append(charAt);
                } else {
                    // With no escapes left, the rest is copied and the quote is closed.
                    this.builder.append(str, i, str.length()).append('\"');
                    return;
                }
            }
        }
    }
}
