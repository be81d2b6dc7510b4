package com.callalin.datasdk.core;

/**
 * SDK state: -1 shutdown, 0 none, 1 initializing, 2 initialized, 3 stopped (logs are still queued), 4 running
 * (schedulers started). Logs are accepted from state 2 on. Also keeps whether an activity of the app is visible.
 */
public class NPAStateManager {
    public static final int STATE_SHUTDOWN = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_RUNNING = 4;

    private static final NPAStateManager INSTANCE = new NPAStateManager();

    private volatile int currentState = STATE_NONE;
    private volatile boolean activityVisible;

    private NPAStateManager() {
    }

    public static NPAStateManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public boolean isReadyState() {
        return currentState >= STATE_INITIALIZED;
    }

    public String getCurrentStateToString() {
        switch (currentState) {
            case STATE_SHUTDOWN: return "SHUTDOWN";
            case STATE_NONE: return "NONE";
            case STATE_INITIALIZING: return "INITIALIZING";
            case STATE_INITIALIZED: return "INITIALIZED";
            case STATE_STOP: return "STOP";
            case STATE_RUNNING: return "RUNNING";
            default: return "UNKNOWN(" + currentState + ")";
        }
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void setActivityVisible(boolean activityVisible) {
        this.activityVisible = activityVisible;
    }

    /**
     * "f" or "b", the appstate values the sensor rows use too.
     */
    public String getActivityVisibleString() {
        return activityVisible ? "f" : "b";
    }
}
