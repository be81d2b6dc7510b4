/*
 * Builds the GoogleApi task that carries a key and two ints to StringIntIntCall and returns the
 * Task the GoogleApi yields.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class StringIntIntTask implements ApiCall {
    public final int arg2;
    public final String key;
    public final int value;

    public StringIntIntTask(String key, int value, int arg2) {
        this.key = key;
        this.value = value;
        this.arg2 = arg2;
    }

    @Override // app.bridge.ApiCall
    public final Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        int arg2 = this.arg2;
        // Arguments are forwarded as key, value, arg2, matching the StringIntIntCall constructor's
        // order.
        builder.a = new StringIntIntCall(this.key, this.value, arg2);
        builder.d = 6703;
        return googleApi.d(0, builder.build());
    }
}
