/*
 * Remote step that sends text and a count to the games service's connectService, together with the
 * popup location from the client's PopupManager; results go to a TaskResultCallback on the
 * completion source.
 */
package app.bridge;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import games.internal.callbacks.GamesService;
import games.GamesServiceClient;
import games.TaskResultCallback;
import tasks.TaskErrors;

public final class StringIntRequest implements RemoteCall {
    public final String text;
    public final int count;

    public StringIntRequest(String text, int count) {
        this.text = text;
        this.count = count;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        GamesServiceClient client = (GamesServiceClient) clientObject;
        String text = this.text;
        int count = this.count;
        client.getClass();
        // The callback is made before the try, so a SecurityException from getService or from the
        // call fails the same source through TaskErrors.
        TaskResultCallback callback = new TaskResultCallback(taskCompletionSource);
        try {
            GamesService service = (GamesService) client.getService();
            PopupLocationInfo locationInfo = client.popupManager.locationInfo;
            service.connectService(callback, text, count, locationInfo.binder, locationInfo.toBundle());
        } catch (SecurityException e) {
            TaskErrors.failRemote(taskCompletionSource);
        }
    }
}
