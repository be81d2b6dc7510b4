package com.callalin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Activity and main-thread helpers: whether an activity can still show UI, running work on the
 * main thread, whether an intent has an activity to go to.
 */
public final class NXActivityUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NXActivityUtil() {
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** Runs the work now when already on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** A null, finishing or destroyed activity cannot show UI. */
    public static boolean isNotRunningActivity(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isRunningActivity(Activity activity) {
        return !isNotRunningActivity(activity);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
