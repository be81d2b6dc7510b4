/*
 * Keeps an ordered list of callbacks that NXPApplicationManager runs at the end of application
 * onCreate, after the core singletons are initialized, passing each the Application.
 */
package com.callalin.core.android;

import android.app.Application;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.ArrayList;
import java.util.List;

@ExcludeFromDocs
public class NXPApplicationLifeCycleManager {
    public static class Singleton {
        private static final NXPApplicationLifeCycleManager instance = new NXPApplicationLifeCycleManager();

        private Singleton() {

        }

        public static NXPApplicationLifeCycleManager getInstance() {
            return instance;
        }
    }

    public static NXPApplicationLifeCycleManager getInstance() {
        return Singleton.getInstance();
    }

    public interface ApplicationLifecycleCallbacks {
        void onCreate(Application app);
    }

    /**
     * Registration order is call order; addApplicationLifecycleCallbacks rejects duplicates by
     * equals.
     */
    private List<ApplicationLifecycleCallbacks> callbacks = new ArrayList<>();

    private NXPApplicationLifeCycleManager() {
    }

    public void onCreateApplication(Application app) {
        // Looping over a copy lets a callback add or remove callbacks mid-loop without
        // ConcurrentModificationException; such changes apply from the next call.
        ArrayList<ApplicationLifecycleCallbacks> tempCallbacks = new ArrayList<>(callbacks);

        for (ApplicationLifecycleCallbacks callback : tempCallbacks) {
            ToyLog.dd("onCreateApplication(). Callback class name : " + callback.getClass().getName());
            callback.onCreate(app);
        }

        tempCallbacks.clear();
    }

    public void addApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks callback) {

        if (callbacks.contains(callback)) {
            return;
        }

        callbacks.add(callback);
    }

    public void removeApplicationLifeCycleCallbacks(ApplicationLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }
}
