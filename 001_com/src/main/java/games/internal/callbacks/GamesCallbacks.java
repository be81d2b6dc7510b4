/*
 * Lists binder callbacks that deliver a DataHolder, a status value or a sign-out notice;
 * GamesCallbacksStub gives each an empty body for subclasses to override.
 */
package games.internal.callbacks;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

public interface GamesCallbacks extends IInterface {
    void onRoomDataLoaded(DataHolder dataHolder);

    void onQuestsLoaded(DataHolder dataHolder);

    void onSignedOut();

    void onStatus(int status);

    void onBufferLoaded(DataHolder dataHolder);

    void onEventsLoaded(DataHolder dataHolder);

    void onPlayerLoaded(DataHolder dataHolder);
}
