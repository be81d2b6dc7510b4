/*
 * Clears WebView cookies through the shared CookieManager and then runs an optional callback.
 * Removal is asynchronous, so the callback, not the return of these methods, marks completion.
 */
package com.callalin.platform.ui.util;

import android.webkit.CookieManager;

public class NXPCookieUtil {
    public static void removeSessionCookies(Runnable callback) {
        CookieManager cookieManager = CookieManager.getInstance();

        // The Boolean reported by CookieManager is ignored; the callback runs whether or not
        // anything was removed.
        cookieManager.removeSessionCookies(aBoolean -> {
            if(callback != null) {
                callback.run();
            }
        });
    }

    public static void removeAllCookies(Runnable callback) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(aBoolean -> {
            if(callback != null) {
                callback.run();
            }
        });
    }
}
