package com.callalin.core.android;

import android.app.Application;

/**
 * Starts the activity lifecycle dispatch of NXPActivityLifecycleCallbackManager when the
 * Application is created.
 */
public class ActivityDetectionCallback implements NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(Application app) {
        NXPActivityLifecycleCallbackManager.initialize(app);
    }
}
