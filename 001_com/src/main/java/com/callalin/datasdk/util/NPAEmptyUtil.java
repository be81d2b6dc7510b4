package com.callalin.datasdk.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks used across the SDK.
 */
public class NPAEmptyUtil {
    private NPAEmptyUtil() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] value) {
        return value == null || value.length == 0;
    }
}
