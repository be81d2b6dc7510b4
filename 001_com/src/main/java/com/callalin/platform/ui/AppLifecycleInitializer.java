/*
 * Hooks application creation so that `GameScaleSDKInitializer.INSTANCE` is initialized with the
 * `Application` when the lifecycle manager reports `onCreate`.
 */
package com.callalin.platform.ui;

import android.app.Application;

import com.callalin.core.android.NXPApplicationLifeCycleManager;

public final class AppLifecycleInitializer implements NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {
    @Override
    final public void onCreate(Application application) {
        GameScaleSDKInitializer.INSTANCE.initialize(application);
    }
}
