/*
 * Turns each GamesService call into a binder transaction on the remote object given to the
 * constructor. Every method starts from newHeaderParcel, writes its arguments in a fixed order,
 * and sends the parcel with its own transaction code; the remote side reads the slots in that same
 * order, so reordering writes or changing a code breaks the call. Calls without a result use
 * transactAndRecycle, while getters use transactAndRead and then decode and recycle the reply
 * themselves.
 */
package games.internal.callbacks;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

import app.bridge.ParcelUtils;
import app.bridge.RemoteInterfaceProxy;
import app.request.PlayerRequest;

/**
 * Client-side binder proxy for the {@link GamesService} interface.
 */
public final class GamesServiceProxy extends RemoteInterfaceProxy implements GamesService {
    /**
     * The binder, descriptor and tag go straight to RemoteInterfaceProxy, which supplies
     * newHeaderParcel and the transact helpers used below.
     */
    public GamesServiceProxy(IBinder remote, String descriptor, int tag) {
        super(remote, descriptor, tag);
    }

    @Override
    public final void registerPlayerCallbacks(PlayerResultCallback callback) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        // The callback goes out as a strong binder, followed by fixed values in the next two
        // slots; only the callback comes from the caller.
        parcel.writeStrongBinder(callback);
        parcel.writeString(null);
        parcel.writeInt(1);
        transactAndRecycle(parcel, 13006);
    }

    @Override
    public final void connectService(ServiceCallbacks callbacks, String id, int code, IBinder token, Bundle bundle) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        if (callbacks == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(callbacks);
        }
        parcel.writeString(id);
        parcel.writeInt(code);
        parcel.writeStrongBinder(token);
        // The bundle is written through ParcelUtils.writeParcelable after the token, which is the
        // same slot order joinRoom and connectWithBundle use.
        ParcelUtils.writeParcelable(parcel, bundle);
        transactAndRecycle(parcel, 5025);
    }

    @Override
    public final void sendRequest(PlayerRequest playerRequest) {
        Parcel parcel = newHeaderParcel();
        ParcelUtils.writeParcelable(parcel, playerRequest);
        transactAndRecycle(parcel, 27014);
    }

    @Override
    public final void disconnectService(DisconnectCallbacks callbacks) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callbacks);
        transactAndRecycle(parcel, 5002);
    }

    @Override
    public final void loadGames(LoadGamesCallbacks callbacks, String id, int code, int flags) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callbacks);
        // A null string precedes id, so id lands in the second string slot.
        parcel.writeString(null);
        parcel.writeString(id);
        parcel.writeInt(code);
        parcel.writeInt(flags);
        transactAndRecycle(parcel, 8001);
    }

    @Override
    public final void setGravityForPopups(PopupGravityCallbacks callbacks, long popupLocationInfoId) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callbacks);
        parcel.writeLong(popupLocationInfoId);
        transactAndRecycle(parcel, 15501);
    }

    @Override
    public final void disconnect() {
        // No arguments are written; the header parcel alone carries the call.
        transactAndRecycle(newHeaderParcel(), 5006);
    }

    @Override
    public final DataHolder getDataHolder() {
        // transactAndRead returns the reply parcel; the DataHolder is decoded with its CREATOR and
        // the reply is recycled before returning, so the caller only holds the decoded object.
        Parcel parcel = transactAndRead(newHeaderParcel(), 5013);
        DataHolder dataHolder = (DataHolder) ParcelUtils.readParcelable(parcel, DataHolder.CREATOR);
        parcel.recycle();
        return dataHolder;
    }

    @Override
    public final Intent getIntent() {
        Parcel parcel = transactAndRead(newHeaderParcel(), 9005);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final Intent getWaitingRoomIntent() {
        Parcel parcel = transactAndRead(newHeaderParcel(), 9003);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void joinRoom(JoinRoomCallbacks callbacks, String id, IBinder token, Bundle bundle) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        if (callbacks == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(callbacks);
        }
        parcel.writeString(id);
        parcel.writeStrongBinder(token);
        ParcelUtils.writeParcelable(parcel, bundle);
        transactAndRecycle(parcel, 5024);
    }

    @Override
    public final void signOut() {
        transactAndRecycle(newHeaderParcel(), 27016);
    }

    @Override
    public final void setTimeout(long timeoutMs) {
        Parcel parcel = newHeaderParcel();
        // The long is written unchanged; no unit conversion happens here.
        parcel.writeLong(timeoutMs);
        transactAndRecycle(parcel, 5001);
    }

    @Override
    public final void loadSnapshots(DataResultCallback callback, String id, long value) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callback);
        parcel.writeString(id);
        parcel.writeLong(value);
        // The trailing null string fills the last slot after the long value.
        parcel.writeString(null);
        transactAndRecycle(parcel, 7002);
    }

    @Override
    public final void sendBundle(Bundle bundle, IBinder token) {
        Parcel parcel = newHeaderParcel();
        // Unlike connectService and joinRoom, the token is written before the bundle here.
        parcel.writeStrongBinder(token);
        ParcelUtils.writeParcelable(parcel, bundle);
        transactAndRecycle(parcel, 5005);
    }

    @Override
    public final void setAutoSignIn(AutoSignInCallbacks callbacks, boolean enabled) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callbacks);
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(enabled ? 1 : 0);
        transactAndRecycle(parcel, 6001);
    }

    @Override
    public final Intent getLaunchIntent(String id) {
        Parcel parcel = newHeaderParcel();
        parcel.writeString(id);
        // Two fixed -1 ints follow id; the caller cannot set them.
        parcel.writeInt(-1);
        parcel.writeInt(-1);
        // The request parcel is handed to transactAndRead, which returns a separate reply parcel;
        // only that reply is recycled here.
        Parcel parcel2 = transactAndRead(parcel, 18001);
        Intent intent = (Intent) ParcelUtils.readParcelable(parcel2, Intent.CREATOR);
        parcel2.recycle();
        return intent;
    }

    @Override
    public final void setShowEnabled(BufferResultCallback callback, boolean enabled) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        parcel.writeStrongBinder(callback);
        parcel.writeInt(enabled ? 1 : 0);
        transactAndRecycle(parcel, 17001);
    }

    @Override
    public final void connectWithBundle(ServiceCallbacks callbacks, String id, int code, IBinder token, Bundle bundle) {
        Parcel parcel = newHeaderParcel();
        int mode = ParcelUtils.marker;
        if (callbacks == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(callbacks);
        }
        parcel.writeString(id);
        parcel.writeInt(code);
        parcel.writeStrongBinder(token);
        ParcelUtils.writeParcelable(parcel, bundle);
        // Same slot layout as connectService; only the transaction code differs (7003 here against
        // 5025), so the code alone selects the remote operation.
        transactAndRecycle(parcel, 7003);
    }

    @Override
    public final PendingIntent getPendingIntent() {
        Parcel parcel = transactAndRead(newHeaderParcel(), 25015);
        PendingIntent pendingIntent = (PendingIntent) ParcelUtils.readParcelable(parcel, PendingIntent.CREATOR);
        parcel.recycle();
        return pendingIntent;
    }

    @Override
    public final void sendTypedList(ArrayList genericList) {
        Parcel parcel = newHeaderParcel();
        // Parcel.writeTypedList writes the list size and then each element with a presence marker,
        // or -1 for a null list; elements must be Parcelable, which the raw ArrayList does not
        // check at compile time.
        parcel.writeTypedList(genericList);
        transactAndRecycle(parcel, 27015);
    }
}
