package io.lorralor.sdk.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorralor.sdk.rtc.util.MTKError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.PeerConnectionFactory;

import signaling.SocketConnection;

@RunWith(RobolectricTestRunner.class)
public class MTKTextRoomTest {
    private static String success(String transaction, long id) {
        return "{\"janus\":\"success\",\"transaction\":\"" + transaction + "\",\"data\":{\"id\":" + id + "}}";
    }

    @Test
    public void textRoomHandshakeAnswersThePluginsOfferOnItsDataChannel() throws Exception {
        List<Object> reported = new ArrayList<>();
        MTKDataStore store = MTKDataStore.getInstance();
        store.client = new MTKVideoChatClient(new MTKVideoChatClient.CoreListener() {
            @Override public void onError(MTKError error) { reported.add(error); }
            @Override public void onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState state) { reported.add(state); }
        }, null);
        store.client.janusText = new SocketConnection("ws://127.0.0.1:9/", new WebSocketListener() { });
        store.pcFactory = new PeerConnectionFactory();
        store.stunUri = "stun:127.0.0.1:3478";
        WebSocketListener text = new MTKWebSocketListener("camera_text").getListener();

        text.onOpen(null, null);
        text.onMessage(null, success(store.textRoomSession.tempTansactionId, 77));
        MTKTextRoomParticipant participant = store.textRoomParticipant;
        assertEquals(77, participant.sessionId);
        text.onMessage(null, success(participant.tempTransactionId, 88));
        assertEquals(88, participant.handleId);
        text.onMessage(null, "{\"janus\":\"event\",\"sender\":88,\"jsep\":{\"type\":\"offer\","
                + "\"sdp\":\"v=0\\r\\nm=application 9 UDP/DTLS/SCTP webrtc-datachannel\\r\\n\"}}");
        // Remote offer, answer and local description each take one turn on the executor.
        for (int step = 0; step < 3; step++) MTKVideoChatClient.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(participant.pcClient.dataChannel);
        assertEquals(List.of(MTKVideoChatClient.MTKVideoChatClientState.connected), reported);
    }
}
