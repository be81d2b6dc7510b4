/*
 * Static front end for the logging manager: each method fixes a level and a test code and forwards
 * to the singleton's log(). Calls without extra arguments pass (Object) null, which the manager
 * turns into an empty argument map, and the manager skips a ToyLog frame when it records where a
 * log came from.
 */
package com.callalin.core.toylog;

import android.content.pm.PackageManager;

import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.toylog.constant.NXToyLogLevel;

public class ToyLog {

    /**
     * Adds the logcat logger only if the toy controller app is found through the given
     * PackageManager; calling again after a success has no effect.
     */
    public static void setupLogcatLogger(PackageManager packageManager) {
        NXToyLogManager.getInstance().setupLogcatLogger(packageManager);
    }

    public static void setSendToServer(boolean isSendToServer) {
        NXToyLogManager.getInstance().setSendToServer(isSendToServer);
    }

    public static void dd(String message) {
        // The cast makes the varargs a one-element array containing null rather than a null array;
        // either way the argument map comes out empty.
        NXToyLogManager.getInstance().log(NXToyLogLevel.DEVELOP, NXToyIntegrationTestCode.NotDefine, message, (Object) null);
    }

    public static void v(String message) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.VERBOSE, NXToyIntegrationTestCode.NotDefine, message, (Object) null);
    }

    public static void d(String message) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.DEBUG, NXToyIntegrationTestCode.NotDefine, message, (Object) null);
    }

    public static void i(String message) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.INFO, NXToyIntegrationTestCode.NotDefine, message, (Object) null);
    }

    /**
     * args are read as alternating keys and values, so i("x", "id", 7) logs the map {id="7"}.
     */
    public static void i(String message, Object... args) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.INFO, NXToyIntegrationTestCode.NotDefine, message, args);
    }

    public static void e(String message) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.ERROR, NXToyIntegrationTestCode.NotDefine, message, (Object) null);
    }

    public static void e(String message, Object... args) {
        NXToyLogManager.getInstance().log(NXToyLogLevel.ERROR, NXToyIntegrationTestCode.NotDefine, message, args);
    }

    /**
     * 연동 테스트를 위한 로그
     *
     * @param code    테이블에서 로그를 찾기 위한 테스트 케이스 enum
     * @param message 로그 메시지
     */
    public static void it(NXToyIntegrationTestCode code, String message) {
        // Unlike the other methods this passes a caller-chosen code, at DEBUG level, and the
        // code's getName() text is what loggers receive.
        NXToyLogManager.getInstance().log(NXToyLogLevel.DEBUG, code, message, (Object) null);
    }
}
