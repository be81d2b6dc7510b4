/*
 * Fans out Android activity lifecycle events from one registered Application callback to any
 * number of observer callbacks. A lazily created singleton holds a copy-on-write observer list.
 * initialize or registerToApplication installs the single forwarding callback on the Application,
 * while addActivityLifecycleCallbacks and removeActivityLifecycleCallbacks change who receives
 * events. Because the forwarder reads the list at each event, observers added before or after
 * registration both receive later events. Loading the class also registers an
 * ActivityDetectionCallback with NXPApplicationLifeCycleManager.
 */
package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * To observe or control Application.ActivityLifecycleCallback,
 * we needs a manager of it to encapsulate.
 */
@ExcludeFromDocs
public class NXPActivityLifecycleCallbackManager {
    // Singleton instance
    private static NXPActivityLifecycleCallbackManager instance = null;

    /**
     * The single forwarding callback. Once it is set, later registerToApplication calls only log,
     * even when they pass a different Application.
     */
    private Application.ActivityLifecycleCallbacks lifeCycleCallbacks;
    /**
     * Copy-on-write lets observers be added or removed while an event loop iterates, since each
     * loop walks a snapshot; a callback removed during an event may still receive that event.
     */
    private final List<Application.ActivityLifecycleCallbacks> activityLifecycleObserverList = new CopyOnWriteArrayList<>();

    static {
        // Runs once when the class is first loaded, before any instance exists and before
        // initialize is called.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(new ActivityDetectionCallback());
    }

    private NXPActivityLifecycleCallbackManager() {
    }

    /**
     * Registers the manager's activity lifecycle callbacks to the created application.
     *
     * @param application The application object.
     */
    public static void initialize(Application application) {
        onApplicationCreated(application);
    }

    /**
     * Returns the manager's live list, not a copy; each forwarding loop reads through it.
     */
    public static List<Application.ActivityLifecycleCallbacks> getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager manager) {
        return manager.activityLifecycleObserverList;
    }

    public static NXPActivityLifecycleCallbackManager getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if(instance == null) {
            synchronized (NXPActivityLifecycleCallbackManager.class) {
                if(instance == null) {
                    instance = new NXPActivityLifecycleCallbackManager();
                }
            }
        }
        return instance;
    }

    private static void onApplicationCreated(Application application) {
        ToyLog.dd("NXPActivityLifecycleCallbackManager.onApplicationCreated, application:" + application);
        getInstance().registerToApplication(application);
    }

    /**
     * A method to add plugin's Application.ActivityLifecycleObserver.
     * @param callback Application.ActivityLifecycleCallbacks to add.
     */
    public void addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // contains compares with equals, so an observer equal to one already in the list is not
        // added again.
        if (this.activityLifecycleObserverList.contains(callback)) {
            ToyLog.dd("Already exist. callback:" + callback);
            return ;
        }
        this.activityLifecycleObserverList.add(callback);
    }

    public void removeActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Removing an observer that is not in the list leaves the list unchanged.
        this.activityLifecycleObserverList.remove(callback);
    }

    public void registerToApplication(Application application) {
        // A null application is logged and ignored instead of throwing.
        if (application == null) {
            ToyLog.d("In registerToApplication, application param is null.");
            return;
        }

        // Use ActivityLifeCycle
        if (this.lifeCycleCallbacks == null) {
            // Each override logs the event, then calls the same method on every observer in
            // insertion order, passing the activity and bundle through unchanged.
            this.lifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {
                    ToyLog.dd("onActivityPaused(). activity:" + activity);
                    // If an observer throws, the loop stops, and the observers after it do not get
                    // this event.
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ToyLog.dd("onActivityStarted(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityStarted(activity);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ToyLog.dd("onActivityCreated(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityCreated(activity, savedInstanceState);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ToyLog.dd("onActivitySaveInstanceState(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivitySaveInstanceState(activity, outState);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ToyLog.dd("onActivityStopped(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityStopped(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ToyLog.dd("onActivityDestroyed(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityDestroyed(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ToyLog.dd("onActivityResumed(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : getActivityLifecycleObserverList(NXPActivityLifecycleCallbackManager.this)) {
                        callback.onActivityResumed(activity);
                    }
                }
            };
            ToyLog.dd("Register ActivityLifeCycle to application.");
            // The forwarder is stored before it is registered, so a repeated call takes the else
            // branch instead of registering a second copy.
            application.registerActivityLifecycleCallbacks(this.lifeCycleCallbacks);
        } else {
            ToyLog.dd("lifecycleCallback is already added.");
        }
    }
}
