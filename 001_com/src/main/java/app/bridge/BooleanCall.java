/*
 * Remote step that sends an auto sign-in flag to the games service: accept receives the connected
 * client and the task's completion source, calls setAutoSignIn with a StatusCallback bound to that
 * source, and routes a SecurityException into the same source through TaskErrors.
 */
package app.bridge;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.ServiceClient;
import games.internal.callbacks.GamesService;
import games.GamesServiceClient;
import games.StatusCallback;
import tasks.TaskErrors;

public final class BooleanCall implements RemoteCall {
    public final boolean enabled;

    public BooleanCall(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        ServiceClient client = (GamesServiceClient) clientObject;
        boolean enabled = this.enabled;
        // getClass() throws a NullPointerException here if the client is null, before any service
        // call is made.
        client.getClass();
        try {
            ((GamesService) client.getService()).setAutoSignIn(new StatusCallback(taskCompletionSource), enabled);
        } catch (SecurityException e) {
            TaskErrors.failRemote(taskCompletionSource);
        }
    }
}
