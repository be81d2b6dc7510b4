package com.callalin.datasdk.feature.config.callback;

/**
 * Receives the body of a time-sync response and the request's round-trip time in ms.
 */
public interface NPATimeSyncCallback {
    void setUpTimeSyncInfo(String responseString, long timeoutDuration);
}
