/*
 * Logging helpers that put a component name into the log tag and write only when the shared
 * LogTag's tag allows the level.
 */
package app.bridge;

import android.util.Log;

import common.LogTag;
import text.TemplateFormatter;

public final class GamesLog {
    public static final LogTag logger = new LogTag();

    public static String formatTag(String component) {
        return TemplateFormatter.concat("PlayGamesServices[", component, "]");
    }

    public static void debug(String component, String message) {
        String tag = formatTag(component);
        LogTag logTag = logger;
        // Level 3 is Log.DEBUG and 5 is Log.WARN; the check uses logger.tag, not the formatted tag
        // passed to Log.d.
        if (Log.isLoggable(logTag.tag, 3)) {
            Log.d(tag, message);
        }
    }

    public static void warning(String component, String message) {
        String tag = formatTag(component);
        LogTag logTag = logger;
        if (Log.isLoggable(logTag.tag, 5)) {
            Log.w(tag, message);
        }
    }
}
