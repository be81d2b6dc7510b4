package com.callalin.datasdk.feature.inputevent.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callalin.datasdk.core.NPAStateManager;
import com.callalin.datasdk.feature.inputevent.NPAActivityManager;
import com.callalin.datasdk.feature.inputevent.NPAActivityState;
import com.callalin.datasdk.feature.inputevent.NPADisplayManager;

/**
 * Follows the app's activities: wraps each window's callback for touch rows, watches its layout, and tells the
 * SDK when the game screen is entered (an activity resumes) and left (every activity paused or stopped).
 */
public class NPAActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        NPAActivityManager.getInstance().putActivityState(activity.getLocalClassName(), NPAActivityState.VALUE_ACTIVITY_STATE_CREATED);
        NPADisplayManager.getInstance().setWindowCallback(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        NPAActivityManager.getInstance().putActivityState(activity.getLocalClassName(), NPAActivityState.VALUE_ACTIVITY_STATE_STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String activityName = activity.getLocalClassName();
        NPAActivityManager.getInstance().putActivityState(activityName, NPAActivityState.VALUE_ACTIVITY_STATE_RESUMED);
        NPAStateManager.getInstance().setActivityVisible(true);
        NPADisplayManager displayManager = NPADisplayManager.getInstance();
        displayManager.addOnLayoutChangeListener(activityName, activity.getWindow().getDecorView(), activity.getWindowManager());
        displayManager.enterGameScreen();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NPAActivityManager.getInstance().putActivityState(activity.getLocalClassName(), NPAActivityState.VALUE_ACTIVITY_STATE_PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        NPAActivityManager activityManager = NPAActivityManager.getInstance();
        activityManager.putActivityState(activity.getLocalClassName(), NPAActivityState.VALUE_ACTIVITY_STATE_STOPPED);
        if (activityManager.checkAllActivityPauseOrStop()) {
            NPAStateManager.getInstance().setActivityVisible(false);
            NPADisplayManager.getInstance().leaveGameScreen();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String activityName = activity.getLocalClassName();
        NPADisplayManager.getInstance().releaseOnLayoutChangeListener(activityName, activity.getWindow().getDecorView());
        NPAActivityManager activityManager = NPAActivityManager.getInstance();
        activityManager.removeActivityState(activityName);
        activityManager.removeActivityResolution(activityName);
    }
}
