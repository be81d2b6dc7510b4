package com.callalin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.callalin.core_ktx.core.utils.NXPActivityUtil;

/**
 * Main-thread and Activity-state helpers for the Java parts; the main handler is NXPActivityUtil's.
 */
public final class NXActivityUtil {
    private NXActivityUtil() {
    }

    public static Handler getMainHandler() {
        return NXPActivityUtil.INSTANCE.getMainHandler();
    }

    public static void runOnUiThread(Runnable action) {
        NXPActivityUtil.INSTANCE.runOnUiThread(action);
    }

    /**
     * True while the Activity can still show UI: not null, not finishing and not destroyed.
     */
    public static boolean isRunningActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNotRunningActivity(Activity activity) {
        return !isRunningActivity(activity);
    }

    /**
     * True when some installed Activity can handle the Intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return context != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
