/*
 * Builds the GoogleApi task that sends a profile name and revision through StringIntCall, which
 * also passes the current popup location to connectWithBundle, and returns that Task.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class ProfileTask implements ApiCall {
    public final String profileName;
    public final int revision;

    public ProfileTask(String profileName, int revision) {
        this.profileName = profileName;
        this.revision = revision;
    }

    @Override // app.bridge.ApiCall
    public final Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.a = new StringIntCall(this.profileName, this.revision);
        builder.d = 6697;
        return googleApi.d(1, builder.build());
    }
}
