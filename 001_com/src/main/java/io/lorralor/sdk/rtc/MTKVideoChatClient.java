package io.lorralor.sdk.rtc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.lorralor.sdk.rtc.util.MTKError;
import signaling.SocketConnection;

/**
 * The client side of a video chat: the video socket and the camera and screen text room sockets,
 * and the listeners told of its state, errors and streams.
 */
public class MTKVideoChatClient {
    public enum MTKVideoChatClientState { connected, disconnected }

    public interface CoreListener {
        void onError(MTKError error);

        void onChangedClientState(MTKVideoChatClientState state);
    }

    public interface OptionalListener {
        void onRemovedStreamOfSubscriber(MTKSubscriber subscriber);
    }

    /** WebRTC steps run here, one at a time, off the WebRTC callback threads. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SocketConnection janus;
    public SocketConnection janusText;
    public SocketConnection janusText_SS;
    public CoreListener coreListener;
    public OptionalListener optionalListener;

    public MTKVideoChatClient(CoreListener coreListener, OptionalListener optionalListener) {
        this.coreListener = coreListener;
        this.optionalListener = optionalListener;
    }

    public void textroomSocketBuild() {
        janusText = new SocketConnection(MTKDataStore.getInstance().socketUri, new MTKWebSocketListener("camera_text").getListener());
    }

    /** The screen stream is up in the video room: its text room socket is opened next. */
    public void startScreenshareSetup() {
        janusText_SS = new SocketConnection(MTKDataStore.getInstance().socketUri, new MTKWebSocketListener("screen_text").getListener());
    }

    public void textRoomAttach() {
        MTKDataStore store = MTKDataStore.getInstance();
        store.textRoomParticipant.tempTransactionId = MTKTransactionUtil.attach(janusText, store.textRoomSession, "janus.plugin.textroom");
    }

    public void textRoomAttach_SS() {
        MTKDataStore store = MTKDataStore.getInstance();
        store.textRoomParticipant_SS.tempTransactionId = MTKTransactionUtil.attach(janusText_SS, store.textRoomSession_SS, "janus.plugin.textroom");
    }
}
