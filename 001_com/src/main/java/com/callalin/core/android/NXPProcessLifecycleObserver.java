package com.callalin.core.android;

/**
 * Told when the app goes to the background (onPause) and comes back (onResume).
 */
public class NXPProcessLifecycleObserver {
    public void onPause() {
    }

    public void onResume() {
    }
}
