package signaling;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * One WebSocket to the media server, speaking the "janus-protocol" subprotocol. Its replies go to
 * the listener given at construction.
 */
public class SocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WebSocket webSocket;

    public SocketConnection(String uri, WebSocketListener listener) {
        Request request = new Request.Builder().url(uri).header("Sec-WebSocket-Protocol", "janus-protocol").build();
        this.webSocket = CLIENT.newWebSocket(request, listener);
    }

    public boolean send(JSONObject message) {
        return webSocket.send(message.toString());
    }
}
