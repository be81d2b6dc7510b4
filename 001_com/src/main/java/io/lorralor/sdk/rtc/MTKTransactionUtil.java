package io.lorralor.sdk.rtc;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import io.lorralor.sdk.rtc.util.Log;
import signaling.SocketConnection;

/**
 * Builds and sends the media server's requests. Each request is kept under its transaction id
 * until the server acknowledges it, so a reply can be matched to the request type it answers.
 */
public final class MTKTransactionUtil {
    private static final Map<String, JSONObject> transactions = new ConcurrentHashMap<>();

    private MTKTransactionUtil() {
    }

    private static String send(SocketConnection socket, JSONObject request) {
        String transactionId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        try {
            request.put("transaction", transactionId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        transactions.put(transactionId, request);
        Log.d("websocket protocol send : " + request);
        socket.send(request);
        return transactionId;
    }

    private static JSONObject request(MTKTransactionType type, long sessionId, long handleId) {
        JSONObject request = new JSONObject();
        try {
            request.put("janus", type.name());
            if (sessionId != 0) request.put("session_id", sessionId);
            if (handleId != 0) request.put("handle_id", handleId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return request;
    }

    private static String message(SocketConnection socket, long sessionId, long handleId, JSONObject body, JSONObject jsep) {
        JSONObject request = request(MTKTransactionType.message, sessionId, handleId);
        try {
            request.put("body", body);
            if (jsep != null) request.put("jsep", jsep);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return send(socket, request);
    }

    public static JSONObject getTransactionData(String transactionId) {
        return transactions.get(transactionId);
    }

    public static void removeTransaction(String transactionId) {
        transactions.remove(transactionId);
    }

    public static String createSession(SocketConnection socket) {
        return send(socket, request(MTKTransactionType.create, 0, 0));
    }

    public static String attach(SocketConnection socket, MTKVideoChatSession session, String plugin) {
        JSONObject request = request(MTKTransactionType.attach, session.sessionId, 0);
        try {
            request.put("plugin", plugin);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return send(socket, request);
    }

    public static String keepAlive(SocketConnection socket, long sessionId) {
        return send(socket, request(MTKTransactionType.keepalive, sessionId, 0));
    }

    /** Asks the text room plugin for its offer, which opens the data channel. */
    public static String setupTextRoom(SocketConnection socket, MTKVideoChatSession session, long handleId) {
        return message(socket, session.sessionId, handleId, body("request", "setup"), null);
    }

    public static String watchMountpoint(SocketConnection socket, long mountpointId, long handleId) {
        JSONObject body = body("request", "watch");
        try {
            body.put("id", mountpointId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message(socket, MTKDataStore.getInstance().mainSession.sessionId, handleId, body, null);
    }

    public static String answerToOffer(SocketConnection socket, MTKVideoChatSession session, String sdp, long handleId) {
        return message(socket, session.sessionId, handleId, body("request", "ack"), jsep("answer", sdp));
    }

    public static String startWatching(SocketConnection socket, MTKVideoChatSession session, String sdp, long handleId) {
        return message(socket, session.sessionId, handleId, body("request", "start"), jsep("answer", sdp));
    }

    public static String stopWatching(SocketConnection socket, MTKVideoChatSession session, long handleId) {
        return message(socket, session.sessionId, handleId, body("request", "stop"), null);
    }

    public static String joinVideoRoom(SocketConnection socket, MTKVideoChatSession session, long handleId, long room, String display) {
        JSONObject body = body("request", "join");
        try {
            body.put("ptype", "publisher");
            body.put("room", room);
            body.put("display", display);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message(socket, session.sessionId, handleId, body, null);
    }

    public static String configureRecording(SocketConnection socket, MTKVideoChatSession session, long handleId, boolean record) {
        JSONObject body = body("request", MTKTransactionType.MessageType.configure.name());
        try {
            body.put("record", record);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message(socket, session.sessionId, handleId, body, null);
    }

    public static String sendSDP(SocketConnection socket, MTKVideoChatSession session, long handleId, IceCandidate candidate) {
        JSONObject request = request(MTKTransactionType.trickle, session.sessionId, handleId);
        try {
            JSONObject line = new JSONObject();
            line.put("sdpMid", candidate.sdpMid);
            line.put("sdpMLineIndex", candidate.sdpMLineIndex);
            line.put("candidate", candidate.sdp);
            request.put("candidate", line);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return send(socket, request);
    }

    private static JSONObject body(String key, String value) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private static JSONObject jsep(String type, String sdp) {
        JSONObject jsep = new JSONObject();
        try {
            jsep.put("type", type);
            jsep.put("sdp", sdp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return jsep;
    }
}
