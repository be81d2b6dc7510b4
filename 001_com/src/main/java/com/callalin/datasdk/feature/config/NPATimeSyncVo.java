package com.callalin.datasdk.feature.config;

/**
 * The time-sync response: whether logging is allowed, the server time ("yyyy-MM-dd HH:mm:ss.SSS", UTC) and
 * the client's address as the server saw it.
 */
public class NPATimeSyncVo {
    private boolean nxlogFlag;
    private String syncedTime;
    private String ipAddress;

    public boolean isNxlogFlag() {
        return nxlogFlag;
    }

    public String getSyncedTime() {
        return syncedTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
