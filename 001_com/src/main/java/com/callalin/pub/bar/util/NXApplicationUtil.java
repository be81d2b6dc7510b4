package com.callalin.pub.bar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

public class NXApplicationUtil {

    /**
     * True while the screen is on and a foreground process of this package is running. The patcher
     * uses it to post notifications only while the app is in the background.
     */
    public static boolean isRunningForeground(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isInteractive()) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    continue;
                }
                for (String pkg : processInfo.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
