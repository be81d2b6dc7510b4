package com.callalin.datasdk.feature.inputevent;

/**
 * Lifecycle state of one activity, in lifecycle order; PAUSED and later count as not in front.
 */
public enum NPAActivityState {
    VALUE_ACTIVITY_STATE_CREATED(1),
    VALUE_ACTIVITY_STATE_STARTED(2),
    VALUE_ACTIVITY_STATE_RESUMED(3),
    VALUE_ACTIVITY_STATE_PAUSED(4),
    VALUE_ACTIVITY_STATE_STOPPED(5),
    VALUE_ACTIVITY_STATE_DESTROYED(6);

    private final int value;

    NPAActivityState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
