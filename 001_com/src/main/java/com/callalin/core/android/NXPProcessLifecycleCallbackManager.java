package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers when the whole app leaves the foreground and when it returns, from the
 * count of started activities.
 */
public class NXPProcessLifecycleCallbackManager {
    private static final NXPProcessLifecycleCallbackManager instance = new NXPProcessLifecycleCallbackManager();

    private final List<NXPProcessLifecycleObserver> observerList = new CopyOnWriteArrayList<>();
    private int startedActivityCount = 0;

    static {
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(instance.activityCallbacks);
    }

    public static NXPProcessLifecycleCallbackManager getInstance() {
        return instance;
    }

    private NXPProcessLifecycleCallbackManager() {
    }

    public void addProcessLifecycleObserver(NXPProcessLifecycleObserver observer) {
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public void removeProcessLifecycleObserver(NXPProcessLifecycleObserver observer) {
        observerList.remove(observer);
    }

    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            if (startedActivityCount == 1) {
                ToyLog.dd("process onResume");
                for (NXPProcessLifecycleObserver observer : observerList) {
                    observer.onResume();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivityCount > 0) {
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    ToyLog.dd("process onPause");
                    for (NXPProcessLifecycleObserver observer : observerList) {
                        observer.onPause();
                    }
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
