// Stand-in for the ONE store IAP SDK v2 (no registry serves it): its log level switch.
package com.gaa.sdk.base;

public class Logger {
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
