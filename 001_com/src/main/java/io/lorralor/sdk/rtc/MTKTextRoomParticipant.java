/*
 * Joins a text room for one video type ("camera" or screen sharing) and exchanges JSON commands
 * and chat text over a WebRTC data channel. receiveOffer must run first: it builds the peer
 * connection client with one STUN server, then applyReceiveOffer sets the remote offer, creates
 * and sets the answer, and sends it over the socket. Join, leave, list and text messages then go
 * over that connection's data channel as UTF-8 JSON. State comes from the MTKDataStore singleton,
 * chosen once by video type, and every WebRTC failure is posted to the main thread as a
 * SubscriberWebRTCError.
 */
package io.lorralor.sdk.rtc;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.lorralor.sdk.rtc.util.Log;
import io.lorralor.sdk.rtc.util.MTKError;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import signaling.SocketConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

public class MTKTextRoomParticipant extends MTKPerson {
    protected String videoType;
    protected MTKPublisher masterPublisher;
    protected String mountpoints;
    protected MTKVideoChatSession textRoomSession;
    protected MTKVideoChatSession masterSession;
    protected SocketConnection janus;
    protected long sessionId;
    /**
     * videoType must be non-null; "camera" selects the main publisher, mountpoints and sessions,
     * and any other value selects the screen-sharing (_SS / sub) ones.
     */
    public MTKTextRoomParticipant(SocketConnection janus, String videoType) {
        this.janus            = janus;
        this.videoType        = videoType;
        this.masterPublisher  = videoType.equals("camera") ? MTKDataStore.getInstance().mainPublisher   : MTKDataStore.getInstance().screenSharingPublisher;
        this.mountpoints      = videoType.equals("camera") ? MTKDataStore.getInstance().mountpoints      : MTKDataStore.getInstance().mountpoints_SS;
        this.textRoomSession  = videoType.equals("camera") ? MTKDataStore.getInstance().textRoomSession  : MTKDataStore.getInstance().textRoomSession_SS;
        this.masterSession    = videoType.equals("camera") ? MTKDataStore.getInstance().mainSession      : MTKDataStore.getInstance().subSession;
    }

    /**
     * Chains the offer/answer steps so each starts only after the previous succeeds: set remote
     * OFFER, then createAnswer on the executor, then setLocalDescription on the executor, then
     * answerToOffer. participant.pcClient must already be assigned, which receiveOffer does before
     * scheduling this.
     */
    public static void applyReceiveOffer(final MTKTextRoomParticipant participant, final String sdp, final MediaConstraints constraints) {
        participant.pcClient.peerConnection.setRemoteDescription(new SdpObserver() {
            @Override public void onSetSuccess() {
                MTKVideoChatClient.executor.execute(() -> participant.pcClient.peerConnection.createAnswer(new SdpObserver() {
                    @Override public void onCreateSuccess(SessionDescription sessionDescription) {
                        MTKVideoChatClient.executor.execute(() -> participant.pcClient.peerConnection.setLocalDescription(new SdpObserver() {
                            @Override public void onCreateSuccess(SessionDescription sessionDescription) { }
                            @Override public void onSetSuccess() {
                                // sessionDescription here is the answer from the enclosing
                                // createAnswer callback, so the answer SDP is what goes back with
                                // the text room session and handleId.
                                MTKTransactionUtil.answerToOffer(participant.janus, participant.textRoomSession, sessionDescription.description, participant.handleId);
                            }
                            @Override
                            public void onSetFailure(String reason) {
                                Log.e("setLocalDescription onSetFailure : " + reason + "\n" + sdp);
                                // The error listener is always called on the main looper, whatever
                                // WebRTC thread reported the failure.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MTKError error = new MTKError(
                                                MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                                "Failed setting local SDP\n" + reason
                                        );
                                        MTKDataStore.getInstance().client.coreListener.onError(error);
                                    }
                                });
                            }
                            @Override public void onCreateFailure(String reason) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MTKError error = new MTKError(
                                                MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                                "Failed creating local SDP\n" + reason
                                        );
                                        MTKDataStore.getInstance().client.coreListener.onError(error);
                                    }
                                });
                            }
                        }, sessionDescription));
                    }
                    @Override public void onCreateFailure(String reason) {
                        Log.e("createAnswer() onCreateFailure : " + reason);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                MTKError error = new MTKError(
                                        MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                        "Failed creating Answer\n" + reason
                                );
                                MTKDataStore.getInstance().client.coreListener.onError(error);
                            }
                        });
                    }
                    // createAnswer only reports through the create callbacks, so the set callbacks
                    // of this observer are left empty or only report errors.
                    @Override public void onSetSuccess() { }
                    @Override public void onSetFailure(String reason) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                MTKError error = new MTKError(
                                        MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                        "Failed setting Answer\n" + reason
                                );
                                MTKDataStore.getInstance().client.coreListener.onError(error);
                            }
                        });
                    }
                }, constraints));
            }
            // Setting a description reports only through the set callbacks, so this one only logs.
            public void onCreateSuccess(SessionDescription sdp) { Log.i("onCreateSuccess() : " + "\n" + sdp); }
            public void onSetFailure(final String reason) {
                Log.e("setRemoteDescription() onSetFailure : " + reason + "\n" + sdp);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MTKError error = new MTKError(
                                MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                "Failed setting remote SDP\n" + reason
                        );
                        MTKDataStore.getInstance().client.coreListener.onError(error);
                    }
                });
            }
            public void onCreateFailure(final String reason) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MTKError error = new MTKError(
                                MTKError.ErrorCode.SubscriberWebRTCError.getErrorCode(),
                                "Failed creating remote SDP\n" + reason
                        );
                        MTKDataStore.getInstance().client.coreListener.onError(error);
                    }
                });
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    /**
     * Builds a 12-character id from 62 letters and digits. Math.random() is below 1, so idx is at
     * most 61: for example 0.999 * 62 = 61.938, floored to 61, and substring(61, 62) stays in
     * range.
     */
    private static String createTransactionId() {
        // [ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789].length = 62
        String transaction_id = "";
        String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 12; i++) {
            int idx = ((int)Math.floor(Math.random() * 62));
            transaction_id += text.substring(idx, idx+1);
        }
        return transaction_id;
    }

    /**
     * Resets the renderer to WRAP_CONTENT width and height. The view update is posted to the main
     * looper because Android views may only be changed on the UI thread.
     */
    private void processRendererFrameWithRotation() {
        Log.d("current : " + MTKUtil.getOrientation() + ", subscriber's stream : ");
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.renderer.getLayoutParams();
        layoutParams.width      = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height     = FrameLayout.LayoutParams.WRAP_CONTENT;
        new Handler(Looper.getMainLooper()).post(() -> renderer.setLayoutParams(layoutParams));
    }

    /**
     * Every call re-applies the WRAP_CONTENT layout before returning the renderer.
     */
    @Override
    public SurfaceViewRenderer getRenderer() {
        processRendererFrameWithRotation();
        return super.getRenderer();
    }

    /**
     * Creates a new pcClient on each call, replacing any earlier one, and uses the single STUN URI
     * from the data store as the only ICE server.
     */
    @Override
    public void receiveOffer(final String sdp, String type) {
        ArrayList<PeerConnection.IceServer> iceServerList = new ArrayList<>();
        Log.i("USING STUN by textroom: " + MTKDataStore.getInstance().stunUri);
        iceServerList.add(PeerConnection.IceServer.builder(MTKDataStore.getInstance().stunUri).createIceServer());
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServerList);
        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        this.pcClient = new MTKPeerConnectionClient(MTKDataStore.getInstance().pcFactory, rtcConfiguration, masterSession, true, videoType, this, masterPublisher, mountpoints) {
            @Override
            public void onIceCandidate(final IceCandidate candidate) {
                super.onIceCandidate(candidate);
                Log.i("onIceCandidate()");
                MTKTransactionUtil.sendSDP(janus, textRoomSession, handleId, candidate);
            }
        };
        this.pcClient.peerConnection.getStats(new RTCStatsCollectorCallback() {
            public void onStatsDelivered(RTCStatsReport rtcStatsReport) {

            }
        });

        // No constraints are added, so the answer is created with an empty MediaConstraints.
        MediaConstraints constraints = new MediaConstraints();
        final MediaConstraints finalConstraints = constraints;
        MTKVideoChatClient.executor.execute(() -> applyReceiveOffer(MTKTextRoomParticipant.this, sdp, finalConstraints));
    }

    /**
     * Stops without sending when the mountpoints string does not parse. The username is userId
     * plus "@" plus type, for example "u1@camera", so one user can join as both camera and screen
     * sharing. display carries the mountpoint info as a JSON string.
     */
    public void joinTextRoom(final MTKVideoChatSession session, String type) {
        try {
            JSONObject mountpointInfo = mountpointInfoSetup(type);
            if (mountpointInfo == null) {
                Log.e("joinTextRoom: invalid mountpoints for " + type);
                return;
            }
            JSONObject params = new JSONObject();
            params.put("janus", MTKTransactionType.message.name());
            params.put("session_id", session.sessionId);
            params.put("textroom", "join");
            params.put("room", MTKDataStore.getInstance().textRoomId);
            params.put("pin", MTKDataStore.getInstance().textRoomPin);
            params.put("username", MTKDataStore.getInstance().userId + "@" + type);
            params.put("display", mountpointInfo.toString());
            params.put("transaction", createTransactionId());
            Log.d("joinTextRoom Params: " + params.toString(4));
            // Sent over the data channel, not the socket, so pcClient and its data channel must
            // already exist.
            sendTextroomSignal(params);
        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * The username is built the same way as in joinTextRoom, so a leave for a type matches the
     * join for that type.
     */
    public void leaveTextRoom(String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("janus", MTKTransactionType.message.name());
            params.put("textroom", "leave");
            params.put("room", MTKDataStore.getInstance().textRoomId);
            params.put("username", MTKDataStore.getInstance().userId + "@" + type);
            params.put("transaction", createTransactionId());
            Log.d("leaving textroom...\n" + params.toString(4));
            sendTextroomSignal(params);
        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    public void listParticipants(MTKVideoChatSession session) {
        try {
            JSONObject params = new JSONObject();
            params.put("janus", MTKTransactionType.message.name());
            params.put("session_id", session.sessionId);
            params.put("textroom", "listParticipants");
            params.put("room", MTKDataStore.getInstance().textRoomId);
            params.put("transaction", createTransactionId());
            sendTextroomSignal(params);
        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Chooses the mountpoints string by the same "camera" rule as the constructor. It returns null
     * if that string is not a valid JSON object or another put fails, and callers must check for
     * this.
     */
    public JSONObject mountpointInfoSetup(String type) {
        JSONObject info;
        String mountpoints = type.equals("camera") ? MTKDataStore.getInstance().mountpoints : MTKDataStore.getInstance().mountpoints_SS;
        try {
            info = new JSONObject();
            info.put("location", MTKDataStore.getInstance().region);
            info.put("role", MTKDataStore.getInstance().role);
            info.put("user_id", MTKDataStore.getInstance().userId);
            info.put("mountpointInfo", new JSONObject(mountpoints));
            info.put("video_type", type);
            // device_type is always the fixed value "aos_app" for this client.
            info.put("device_type", "aos_app");
            info.put("name", MTKDataStore.getInstance().userName);
            return info;
        }
        catch (JSONException e) { }
        return null;
    }
    
    /**
     * binary=false sends the bytes as a text data-channel message. getBytes() uses the default
     * charset, which is UTF-8 on Android.
     */
    public void sendTextroomSignal(JSONObject msg) {
        ByteBuffer buffer = ByteBuffer.wrap(msg.toString().getBytes());
        pcClient.dataChannel.send(new DataChannel.Buffer(buffer, false));
    }    

    /**
     * Mutates the caller's object: any existing "transaction" key is replaced with a fresh id
     * before sending.
     */
    public void sendTextroomText(JSONObject text) {
        try {
            text.put("transaction", createTransactionId());
            ByteBuffer buffer = ByteBuffer.wrap(text.toString().getBytes());
            pcClient.dataChannel.send(new DataChannel.Buffer(buffer, false));
        }
        catch (JSONException e) { e.printStackTrace(); }
    }

}
