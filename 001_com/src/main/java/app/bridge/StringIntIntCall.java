/*
 * Remote step that calls the games service's loadGames with a key and two ints, reporting through
 * a ClientResultCallback built from both the client and the task's completion source.
 */
package app.bridge;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import games.ClientResultCallback;
import games.internal.callbacks.GamesService;
import games.GamesServiceClient;
import tasks.TaskErrors;

public final class StringIntIntCall implements RemoteCall {
    public final int arg2;
    public final String key;
    public final int value;

    public StringIntIntCall(String key, int value, int arg2) {
        this.key = key;
        this.value = value;
        this.arg2 = arg2;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        GamesServiceClient client = (GamesServiceClient) clientObject;
        String key = this.key;
        int value = this.value;
        int arg2 = this.arg2;
        // Throws NullPointerException on a null client before the service is reached.
        client.getClass();
        try {
            ((GamesService) client.getService()).loadGames(new ClientResultCallback(client, taskCompletionSource), key, value, arg2);
        } catch (SecurityException e) {
            // A SecurityException becomes a failure on the source via TaskErrors rather than
            // escaping accept.
            TaskErrors.failRemote(taskCompletionSource);
        }
    }
}
