/*
 * Builds the GoogleApi task for the show-enabled flag: createTask wraps the flag in a
 * BooleanCallback, builds a TaskApiCall around it and returns the Task the GoogleApi yields.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class BooleanTask implements ApiCall {
    public final boolean enabled;

    public BooleanTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // app.bridge.ApiCall
    public final Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.a = new BooleanCallback(this.enabled);
        builder.d = 6708;
        return googleApi.d(0, builder.build());
    }
}
