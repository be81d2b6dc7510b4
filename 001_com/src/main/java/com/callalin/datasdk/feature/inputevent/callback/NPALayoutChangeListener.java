package com.callalin.datasdk.feature.inputevent.callback;

import android.view.View;
import android.view.WindowManager;

import com.callalin.datasdk.feature.inputevent.NPAActivityManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;

/**
 * Keeps an activity's size and the screen resolution used for touch rows up to date as its root view is laid out.
 */
public class NPALayoutChangeListener implements View.OnLayoutChangeListener {
    private final WindowManager windowManager;
    private final String activityName;

    public NPALayoutChangeListener(WindowManager windowManager, String activityName) {
        this.windowManager = windowManager;
        this.activityName = activityName;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        NPAActivityManager activityManager = NPAActivityManager.getInstance();
        if (!activityManager.putActivityResolution(activityName, view)) {
            return;
        }
        NPADisplayEventInfo displayEventInfo = NPADisplayEventInfo.getInstance();
        displayEventInfo.loadScreenResolution(windowManager, activityManager.getActivityResolution(activityName));
        displayEventInfo.validateOrientation();
    }
}
