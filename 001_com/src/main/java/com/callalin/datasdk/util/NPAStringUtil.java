package com.callalin.datasdk.util;

import java.util.Locale;

/**
 * String formatting with Locale.US, so digits and decimal separators do not follow the device language.
 */
public class NPAStringUtil {
    private NPAStringUtil() {
    }

    public static String formatWithUSLocale(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
