/*
 * One-time process-wide setup: initialize builds a single PlayGamesSdk behind a double-checked
 * lock, reusing or creating the shared AutomaticAuthenticator, then starts the platform hook and
 * registers activity lifecycle callbacks for the authenticator's watcher and the ActivityTracker.
 * Later calls find the stored instance and skip setup, but still set initialized. getApplication
 * and checkInitialized require initialize to have run first.
 */
package app.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import common.Checks;
import games.ActivityTracker;
import platform.CurrentPlatformHook;
import platform.LegacyPlatformHook;
import platform.PlatformHook;

import java.util.concurrent.atomic.AtomicReference;

public final class PlayGamesSdk {
    public static final AtomicReference instanceRef = new AtomicReference<>();
    public final Application application;
    public static boolean initialized = false;

    public PlayGamesSdk(Application application, AutomaticAuthenticator authenticator, ActivityTracker activityTracker,
            PlatformHook platformHook) {
        this.application = application;
    }

    public static void initialize(Context context) {
        Checks.requireArgument(context != null);
        AtomicReference atomicReference = instanceRef;
        // The unlocked null check skips the lock once setup is done; the second check under the
        // lock keeps two racing callers from both building an instance.
        if (atomicReference.get() == null) {
            synchronized (atomicReference) {
                if (atomicReference.get() == null) {
                    Context applicationContext = context.getApplicationContext();
                    Application application;
                    // Falls back to the given context when it has no application context; either
                    // way it must be an Application or the cast throws.
                    if (applicationContext != null) {
                        application = (Application) applicationContext;
                    } else {
                        application = (Application) context;
                    }
                    AtomicReference authenticatorRef = AutomaticAuthenticator.instance;
                    AutomaticAuthenticator authenticator = (AutomaticAuthenticator) authenticatorRef.get();
                    if (authenticator == null) {
                        authenticator = new AutomaticAuthenticator(application, TaskExecutorProvider.forApplication(application));
                        // The loop ends once this thread's compareAndSet wins or another thread
                        // has set an instance; the winner is then read back, so concurrent callers
                        // end up sharing one authenticator.
                        while (!authenticatorRef.compareAndSet(null, authenticator) && authenticatorRef.get() == null) {
                        }
                        authenticator = (AutomaticAuthenticator) authenticatorRef.get();
                        Checks.requireNonNull(authenticator);
                    }
                    ActivityTracker activityTracker = ActivityTracker.get(application);
                    // API levels below 25 get LegacyPlatformHook, 25 and above
                    // CurrentPlatformHook.
                    PlatformHook platformHook = Build.VERSION.SDK_INT < 25 ? new LegacyPlatformHook() : new CurrentPlatformHook(context);
                    PlayGamesSdk playGamesSdk = new PlayGamesSdk(application, authenticator, activityTracker, platformHook);
                    atomicReference.set(playGamesSdk);
                    platformHook.start();
                    GamesLog.debug("AutomaticGamesAuthenticator", "startWatching()");
                    ActivityWatcher watcher = authenticator.watcher;
                    // The registered flags make lifecycle registration happen at most once per
                    // watcher and per tracker.
                    if (!watcher.registered) {
                        watcher.application.registerActivityLifecycleCallbacks(watcher);
                        watcher.registered = true;
                    }
                    ActivityTracker tracker = activityTracker;
                    synchronized (tracker.lock) {
                        if (!tracker.registered) {
                            tracker.application.registerActivityLifecycleCallbacks(tracker.callbacks);
                            tracker.registered = true;
                        }
                    }
                }
            }
        }
        // Set outside the lock on every call, so checkInitialized passes after any completed
        // initialize.
        initialized = true;
    }

    public static void checkInitialized() {
        Checks.requireState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", initialized);
    }

    public static Application getApplication() {
        checkInitialized();
        return ((PlayGamesSdk) instanceRef.get()).application;
    }
}
