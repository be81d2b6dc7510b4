package com.callalin.core.util;

import java.util.Arrays;

/**
 * Password characters kept as char arrays (never as Strings): reading them from a text field,
 * comparing them, and escaping the backslash and double quote so they can stand in JSON.
 */
public final class NXCharUtil {
    private NXCharUtil() {
    }

    public static char[] escape(char[] source) {
        if (source == null) {
            return new char[0];
        }
        char[] result = new char[source.length * 2];
        int length = 0;
        for (char c : source) {
            if (c == '\\' || c == '"') {
                result[length++] = '\\';
            }
            result[length++] = c;
        }
        char[] escaped = Arrays.copyOf(result, length);
        Arrays.fill(result, '\0');
        return escaped;
    }

    public static char[] unescape(char[] source) {
        if (source == null) {
            return new char[0];
        }
        char[] result = new char[source.length];
        int length = 0;
        for (int i = 0; i < source.length; i++) {
            if (source[i] == '\\' && i + 1 < source.length && (source[i + 1] == '\\' || source[i + 1] == '"')) {
                i++;
            }
            result[length++] = source[i];
        }
        char[] unescaped = Arrays.copyOf(result, length);
        Arrays.fill(result, '\0');
        return unescaped;
    }

    public static char[] getChars(CharSequence sequence) {
        if (sequence == null) {
            return new char[0];
        }
        char[] chars = new char[sequence.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = sequence.charAt(i);
        }
        return chars;
    }

    public static boolean equals(char[] first, char[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean isNullOrEmpty(char[] chars) {
        return chars == null || chars.length == 0;
    }

    public static boolean isNotEmpty(char[] chars) {
        return !isNullOrEmpty(chars);
    }

    /** The UTF-8 characters of the bytes (a null array gives none). */
    public static char[] toCharArray(byte[] bytes) {
        if (bytes == null) {
            return new char[0];
        }
        java.nio.CharBuffer buffer = java.nio.charset.StandardCharsets.UTF_8.decode(java.nio.ByteBuffer.wrap(bytes));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }
}
