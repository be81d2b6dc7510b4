/*
 * Holds the running Application and its base context and drives startup in two phases that mirror
 * the Application callbacks. onAttachBaseContext records the base context, sets up logging,
 * requires one library class to be present and forces a list of other classes to load. onCreate
 * then stores the Application and initializes the preference controllers, configuration, session
 * and in-app account in a fixed order. Last, it runs the callbacks registered with
 * NXPApplicationLifeCycleManager. Both references are weak, so the getters return null before
 * these calls or once the objects are collected.
 */
package com.callalin.core.android;

import android.app.Application;
import android.content.Context;

import com.callalin.core.auth.inappaccount.NXPInAppAccount;
import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

@ExcludeFromDocs
public class NXPApplicationManager implements NXPContextInterface {
    /**
     * Holder of the singleton instance that manages the Application and base context.
     */
    public static class Singleton {
        private static final NXPApplicationManager instance = new NXPApplicationManager();

        private Singleton() {

        }

        public static NXPApplicationManager getInstance() {
            return instance;
        }
    }

    /**
     * Retrieves the singleton instance of the {@link NXPApplicationManager}. Ensure that the `NXPApplicationManager`
     * is properly initialized before using it.
     *
     * @return The singleton instance of the {@link NXPApplicationManager}.
     */
    public static NXPApplicationManager getInstance() {
        return Singleton.getInstance();
    }

    private WeakReference<Application> weakApplication;
    private WeakReference<Context> weakBaseContext;

    private NXPApplicationManager() {

    }

    /**
     * Looks the class up without running its static initializer. A lookup failure is wrapped in a
     * Throwable, which onAttachBaseContext turns into a RuntimeException that stops startup.
     */
    private void checkInfaceLibrary() throws Throwable {
        try {
            Class.forName("com.callalin.platform.inface.livestream.NXPLivestreamAndroid", false,
                    getClass().getClassLoader());
        } catch (Exception e) {
            throw new Throwable(e);
        }
    }

    /**
     * Application preferences come first because NXPApplicationConfigManager.initialize reads a
     * stored configuration from them. This manager is passed as the NXPContextInterface that a
     * default configuration is built on.
     */
    private void initialize(Application application) {
        Context applicationContext = application.getApplicationContext();

        // Initialize all preference controller first.
        NXPToyApplicationPreferences.getInstance().initialize(applicationContext);
        NXPApplicationConfigManager.getInstance().initialize(this);
        NXToyCommonPreferenceController.getInstance().initialize(applicationContext);
        NXToySessionManager.getInstance().initialize(applicationContext);
        NXPInAppAccount.INSTANCE.initialize(applicationContext);
    }

    /**
     * Class.forName with one argument also runs each class's static initializer. A class that is
     * absent or fails to link or initialize is only logged, so the remaining names are still tried
     * and startup continues.
     */
    private void loadClasses() {
        List<String> classNamesToLoad = Arrays.asList("com.callalin.platform.test_support.NXPTestHelper",
                "com.callalin.platform.ui.GameScaleSDKInitializer", "kr.co.callalin.npaccount.stats.NPNXLogForMTK",
                "com.callalin.platform.stat.NXPNXLog", "com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys",
                NXPActivityLifecycleCallbackManager.class.getName(), NXPProcessLifecycleCallbackManager.class.getName(),
                "kr.co.callalin.npaccount.security.NPNgsFactory",
                "com.callalin.platform.ui.store.NUIStoreOutOfAppPurchasesProcessor",
                "com.callalin.platform.ui.obd.NUIObd","com.callalin.platform.ui.board.NUIEventBuilder");
        for (String className : classNamesToLoad) {
            try {
                Class.forName(className);
            } catch (Exception | LinkageError e) {
                ToyLog.d("failed loadClasses. className:" + className + ", exceptionMessage:" + e.getMessage());
            }
        }
    }

    public Application getApplication() {
        if (weakApplication == null) {
            ToyLog.dd("weakApplication is null in getApplication()");
            return null;
        }

        return weakApplication.get();
    }

    /**
     * Resolves through the stored Application on each call, so it returns null until onCreate has
     * run or after the Application is collected.
     */
    @Override
    public Context getApplicationContext() {
        Application application = getApplication();
        if (application == null) {
            ToyLog.dd("application is null in getApplicationContext()");

            return null;
        }

        Context applicationContext = application.getApplicationContext();
        if (applicationContext == null) {
            ToyLog.dd("applicationContext is null in getApplicationContext()");
        }

        return applicationContext;
    }

    @Override
    public Context getBaseContext() {
        ToyLog.dd("getBaseContext()");

        if (weakBaseContext == null) {
            ToyLog.dd("baseContext is null in getBaseContext()");
            return null;
        }

        Context baseContext = weakBaseContext.get();
        if (baseContext == null) {
            ToyLog.dd("baseContext is null in getBaseContext()");
        }

        return baseContext;
    }

    public void onAttachBaseContext(Application application) {
        onAttachBaseContext(application, null);
    }

    /**
     * A null baseContext leaves any previously stored base context in place, which is what the
     * one-argument overload relies on. Logger setup comes before the library check, whose failure
     * is logged and rethrown as a RuntimeException.
     */
    public void onAttachBaseContext(Application application, Context baseContext) {
        ToyLog.d("onAttachBaseContext(). baseContext: " + baseContext);

        if (baseContext != null) {
            weakBaseContext = new WeakReference<>(baseContext);
        }

        ToyLog.setupLogcatLogger(application.getPackageManager());
        try {
            checkInfaceLibrary();
        } catch (Throwable e) {
            ToyLog.e("Failed load inface library. " + e.getMessage());
            throw new RuntimeException(e);
        }

        loadClasses();
    }

    public void onCreate(Application application) {
        ToyLog.d("application onCreate()");

        // Only a different Application replaces the reference. Calling onCreate again with the
        // same one keeps it, though initialization and the lifecycle callbacks still run again.
        if (weakApplication == null || weakApplication.get() != application) {
            if (weakApplication != null) {
                weakApplication.clear();
            }

            weakApplication = new WeakReference<>(application);
        }

        // Initialize the default preferences
        initialize(application);

        // set up the core_ktx logcat logger
        com.callalin.core_ktx.core.log.ToyLog.INSTANCE.setupLogcatLogger(application.getPackageManager());

        // Callbacks run last, after every core singleton above has been initialized.
        NXPApplicationLifeCycleManager.getInstance().onCreateApplication(application);
    }
}
