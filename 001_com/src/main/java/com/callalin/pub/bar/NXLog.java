/*
 * Writes log lines under the tag "Pub.Bar". Debug, info and verbose lines appear only while
 * NXPatcher's config is in debug mode, which is checked on every call. Warnings and errors are
 * always written.
 */
package com.callalin.pub.bar;

import android.util.Log;

public class NXLog {

    private final static String TAG = "Pub.Bar";

    public static void d(String str)
    {
        if( NXPatcher.getConfig().isDebugMode())
            Log.d(TAG, str);
    }

    public static void i(String str)
    {
        if( NXPatcher.getConfig().isDebugMode())
            Log.i(TAG, str);
    }

    public static void v(String str)
    {
        if( NXPatcher.getConfig().isDebugMode())
            Log.v(TAG, str);
    }

    public static void w(String str)
    {
        Log.w(TAG, str);
    }

    public static void e(String str)
    {
        Log.e(TAG, str);
    }
}
