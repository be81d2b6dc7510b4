/*
 * Turns an account name and version into a GoogleApi task: createTask wraps them in a
 * StringIntRequest, builds a TaskApiCall around it and returns the Task the GoogleApi yields for
 * that call.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class AccountTask implements ApiCall {
    public final String accountName;
    public final int version;

    public AccountTask(String accountName, int version) {
        this.accountName = accountName;
        this.version = version;
    }

    @Override // app.bridge.ApiCall
    public final Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.a = new StringIntRequest(this.accountName, this.version);
        builder.d = 6696;
        return googleApi.d(1, builder.build());
    }
}
