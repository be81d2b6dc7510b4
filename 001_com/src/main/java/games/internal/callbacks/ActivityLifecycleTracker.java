/*
 * Keeps an ActivityState pointed at the app's current activity by listening to application
 * lifecycle events. Starting and resuming an activity each hand it to ActivityState.trackActivity,
 * while destroying one may clear the stored reference; the other callbacks do nothing. The tracker
 * and these callbacks share one ActivityState, whose activityRef is read and cleared under its
 * lock.
 */
package games.internal.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.util.Objects;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityState tracker;

    public ActivityLifecycleTracker(ActivityState activityState) {
        Objects.requireNonNull(activityState);
        this.tracker = activityState;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityState activityState = this.tracker;
        // The null check, the identity check and the clear all run under the same lock, so no
        // other code holding that lock can replace activityRef between the check and the clear.
        synchronized (activityState.lock) {
            Reference reference = activityState.activityRef;
            if (reference == null) {
                return;
            }
            // Drop the stored reference only if it points at the destroyed activity.
            if (reference.get() == activity) {
                activityState.activityRef = null;
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.tracker.trackActivity(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.tracker.trackActivity(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
