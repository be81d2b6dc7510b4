/*
 * Pairs a holder with a timestamp in two roles: as an ApiCall it sends them through StringLongCall
 * to loadSnapshots, and as a failure listener it stores the timestamp in a FailureTracker's
 * failureTime.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import sync.FailureTracker;

public final class LongFailureTask implements ApiCall, OnFailureListener {
    /**
     * Cast to String in createTask and to FailureTracker in onFailure, so each instance works only
     * in the role matching its holder's type.
     */
    public final Object holder;
    public final long timestamp;

    public LongFailureTask(Object holder, long timestamp) {
        this.holder = holder;
        this.timestamp = timestamp;
    }

    @Override // app.bridge.ApiCall
    public Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.a = new StringLongCall((String) this.holder, this.timestamp);
        builder.d = 6707;
        return googleApi.d(1, builder.build());
    }

    /**
     * The exception is ignored; only the timestamp is recorded.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exception) {
        ((FailureTracker) this.holder).failureTime.set(this.timestamp);
    }
}
