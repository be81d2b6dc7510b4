/*
 * Remote step that passes a string and a long timestamp to the games service's loadSnapshots and
 * reports through a DataResultCallback bound to the task's completion source.
 */
package app.bridge;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.ServiceClient;
import games.internal.callbacks.DataResultCallback;
import games.internal.callbacks.GamesService;
import games.GamesServiceClient;
import tasks.TaskErrors;

public final class StringLongCall implements RemoteCall {
    public final long timestamp;
    public final String value;

    public StringLongCall(String value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        String value = this.value;
        long timestamp = this.timestamp;
        ServiceClient client = (GamesServiceClient) clientObject;
        // A null client throws NullPointerException here; a SecurityException from the service is
        // turned into a failure on the source through TaskErrors instead of leaving accept.
        client.getClass();
        try {
            ((GamesService) client.getService()).loadSnapshots(new DataResultCallback(taskCompletionSource), value, timestamp);
        } catch (SecurityException e) {
            TaskErrors.failRemote(taskCompletionSource);
        }
    }
}
