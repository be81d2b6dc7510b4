/*
 * Task builder over a single client object used in two ways: createTask treats it as a
 * PlayerRequest sent through PlayerRequestCall, and postResult treats it as a W_2 and posts a V_2
 * built from this task.
 */
package app.bridge;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import config.GamesFeatures;
import requests.PlayerRequest;

public final class ObjectTask implements ApiCall {
    public final Object client;

    public ObjectTask(Object client) {
        this.client = client;
    }

    @Override // app.bridge.ApiCall
    public Task createTask(GoogleApi googleApi) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.a = new PlayerRequestCall(1, (PlayerRequest) this.client);
        builder.d = 6751;
        // GamesFeatures.REQUEST_FEATURE is attached to the call in a one-element Feature array.
        builder.c = new Feature[]{GamesFeatures.REQUEST_FEATURE};
        return googleApi.d(1, builder.build());
    }

    public void postResult() {
        ((com.google.android.gms.common.api.internal.W_2) this.client).n.n
                .post(new com.google.android.gms.common.api.internal.V_2(this));
    }
}
