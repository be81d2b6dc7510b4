/*
 * Remote step that sends a label and code to the games service's connectWithBundle along with the
 * popup location held by the client's PopupManager. The reply goes to a TaskResultCallback on the
 * completion source; a SecurityException fails that source through TaskErrors.
 */
package app.bridge;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import games.internal.callbacks.GamesService;
import games.GamesServiceClient;
import games.TaskResultCallback;
import tasks.TaskErrors;

public final class StringIntCall implements RemoteCall {
    public final int code;
    public final String label;

    public StringIntCall(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Same fields as the other constructor with parameters swapped, so either argument order
     * builds the same call.
     */
    public StringIntCall(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object clientObject, Object sourceObject) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObject;
        GamesServiceClient client = (GamesServiceClient) clientObject;
        String label = this.label;
        int code = this.code;
        client.getClass();
        TaskResultCallback callback = new TaskResultCallback(taskCompletionSource);
        try {
            GamesService service = (GamesService) client.getService();
            // The binder and the bundle form of the location are sent as separate arguments, since
            // toBundle leaves the binder out.
            PopupLocationInfo locationInfo = client.popupManager.locationInfo;
            service.connectWithBundle(callback, label, code, locationInfo.binder, locationInfo.toBundle());
        } catch (SecurityException e) {
            TaskErrors.failRemote(taskCompletionSource);
        }
    }
}
