/*
 * Declares the calls the client makes on a remote games service, which GamesServiceProxy carries
 * out as binder transactions. Methods that take a callback object pass it as a binder so the
 * remote side can call it back, while methods returning a DataHolder, Intent or PendingIntent read
 * the answer from the transaction reply instead.
 */
package games.internal.callbacks;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

import app.request.PlayerRequest;

public interface GamesService extends IInterface {
    void registerPlayerCallbacks(PlayerResultCallback playerResultCallback);

    void connectService(ServiceCallbacks serviceCallbacks, String id, int code, IBinder token, Bundle bundle);

    void sendRequest(PlayerRequest request);

    void disconnectService(DisconnectCallbacks disconnectCallbacks);

    void loadGames(LoadGamesCallbacks loadGamesCallbacks, String id, int code, int flags);

    void setGravityForPopups(PopupGravityCallbacks popupGravityCallbacks, long popupLocationInfoId);

    void disconnect();

    DataHolder getDataHolder();

    Intent getIntent();

    Intent getWaitingRoomIntent();

    void joinRoom(JoinRoomCallbacks callbacks, String id, IBinder binder, Bundle bundle);

    void signOut();

    void setTimeout(long timeoutMs);

    /**
     * loadSnapshots and setShowEnabled take the concrete task-completing callbacks rather than a
     * general callback type, so what the remote side sends back reaches a TaskCompletionSource.
     */
    void loadSnapshots(DataResultCallback callback, String id, long value);

    void sendBundle(Bundle bundle, IBinder token);

    void setAutoSignIn(AutoSignInCallbacks autoSignInCallbacks, boolean enabled);

    Intent getLaunchIntent(String id);

    void setShowEnabled(BufferResultCallback callback, boolean enabled);

    void connectWithBundle(ServiceCallbacks callbacks, String id, int code, IBinder token, Bundle bundle);

    PendingIntent getPendingIntent();

    void sendTypedList(ArrayList genericList);
}
