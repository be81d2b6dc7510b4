/*
 * Builds the connected games client for GAMES_API and, when popups are on, hooks the client's
 * PopupManager to the app-wide ActivityTracker so popups can follow the current activity.
 * Registration goes through the tracker's lock; attaching to an activity has to happen on the main
 * thread, so callers on other threads post that step there.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.TaskExecutors;

import common.Checks;
import common.ClientConfig;
import config.PlayGamesOptions;
import config.PlayGamesOptionsBuilder;
import games.ActivityTracker;
import games.internal.callbacks.DefaultFlags;
import games.GamesServiceClient;
import games.PopupManager;

import java.util.concurrent.atomic.AtomicReference;

public class GamesClientFactory extends Api.AbstractClientBuilder {
    /**
     * Reports a constant priority of 1.
     */
    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final int getPriority() {
        return 1;
    }

    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object optionsObject,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        PlayGamesOptions options;
        // Null options fall back to a freshly built default PlayGamesOptions, so the popups check
        // below never reads a null options object.
        if (optionsObject == null) {
            options = new PlayGamesOptionsBuilder().build();
        } else {
            options = (PlayGamesOptions) optionsObject;
        }
        GamesServiceClient client = new GamesServiceClient(context, looper, clientConfig, options, connectionCallbacks,
                connectionFailedListener, DefaultFlags.INSTANCE);
        if (options.popups.enabled) {
            AtomicReference atomicReference = ActivityTracker.instance;
            ActivityTracker tracker = ActivityTracker.get((Application) context.getApplicationContext());
            PopupManager popupManager = client.popupManager;
            tracker.getClass();
            Checks.requireNonNull(popupManager);
            // The add runs under tracker.lock, the same lock PlayGamesSdk.initialize holds while
            // registering the tracker's lifecycle callbacks.
            synchronized (tracker.lock) {
                tracker.listeners.add(popupManager);
            }
            // Off the main thread the attach step is posted to the main-thread executor as a
            // DispatchRunnable; on it, the current activity is attached at once, and a null
            // activity attaches nothing.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                TaskExecutors.MAIN_THREAD.execute(new DispatchRunnable(3, tracker, popupManager));
            } else {
                Activity activity = tracker.currentActivity();
                if (activity != null) {
                    popupManager.attach(activity);
                }
            }
        }
        return client;
    }
}
