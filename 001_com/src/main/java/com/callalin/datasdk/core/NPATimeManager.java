package com.callalin.datasdk.core;

import android.os.SystemClock;

/**
 * Local and server-synced time. timeDiff is the server time minus the local time, set by the time sync;
 * the fixed time is the local time shifted by it. Also keeps when the game screen was entered and left.
 */
public class NPATimeManager {
    private static final NPATimeManager INSTANCE = new NPATimeManager();

    private volatile long timeDiff;
    private volatile boolean timeSync;
    private volatile boolean retryTimeSync;
    private volatile long foregroundEnterUpTime;
    private volatile long foregroundLeaveUpTime;

    private NPATimeManager() {
    }

    public static NPATimeManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public long getCurrentUpTimestamp() {
        return SystemClock.elapsedRealtime();
    }

    public long getFixedCurrentTime() {
        return getCurrentTimestamp() + timeDiff;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public void setTimeSync(boolean timeSync) {
        this.timeSync = timeSync;
    }

    public boolean isRetryTimeSync() {
        return retryTimeSync;
    }

    public void setRetryTimeSync(boolean retryTimeSync) {
        this.retryTimeSync = retryTimeSync;
    }

    public void setForegroundEnterUpTime(long foregroundEnterUpTime) {
        this.foregroundEnterUpTime = foregroundEnterUpTime;
    }

    public void setForegroundLeaveUpTime(long foregroundLeaveUpTime) {
        this.foregroundLeaveUpTime = foregroundLeaveUpTime;
    }

    /**
     * Time spent in the background before the last entry to the game screen; 0 before the screen was ever left.
     */
    public long getBackgroundStayTime() {
        if (foregroundLeaveUpTime == 0 || foregroundEnterUpTime < foregroundLeaveUpTime) {
            return 0;
        }
        return foregroundEnterUpTime - foregroundLeaveUpTime;
    }
}
