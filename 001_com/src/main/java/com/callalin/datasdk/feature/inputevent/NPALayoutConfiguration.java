package com.callalin.datasdk.feature.inputevent;

/**
 * Size of an activity's window content, as its right and bottom edges.
 */
public class NPALayoutConfiguration {
    private final int right;
    private final int bottom;

    public NPALayoutConfiguration(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
