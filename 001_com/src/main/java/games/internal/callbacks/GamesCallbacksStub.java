package games.internal.callbacks;

import com.google.android.gms.common.data.DataHolder;

/**
 * Base no-op stub for the games callbacks. Subclasses (like
 * {@link PlayerResultCallback}, {@link BufferResultCallback},
 * {@link DataResultCallback}) override only the callbacks they care about.
 */
public class GamesCallbacksStub extends TokenRefreshSuccessCallback {
    /**
     * Passes the callback descriptor to the superclass. Each no-op below lets a subclass override
     * only the one callback it handles.
     */
    public GamesCallbacksStub() {
        super("com.google.android.gms.games.internal.IGamesCallbacks");
    }

    @Override public void onRoomDataLoaded(DataHolder dataHolder) {}
    @Override public void onQuestsLoaded(DataHolder dataHolder) {}
    @Override public void onSignedOut() {}
    @Override public void onStatus(int status) {}
    @Override public void onBufferLoaded(DataHolder dataHolder) {}
    @Override public void onEventsLoaded(DataHolder dataHolder) {}
    @Override public void onPlayerLoaded(DataHolder dataHolder) {}
}
