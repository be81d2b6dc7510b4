/*
 * Drives signalling over three WebSocket connections to the media server, turning server JSON
 * replies into SDK state and listener callbacks. The constructor picks one listener for the
 * socket's purpose. On each socket, onOpen sends a create request and stores its transaction id.
 * The create reply assigns the session id and starts a keep-alive. Attach replies then assign
 * handle ids and send a join or textroom setup. Sender-tagged events carry ICE candidates, SDP
 * offers and answers, hangups and room notices, and go to the matching publisher, subscriber or
 * text participant. A successful main-publisher attach is what opens the camera text socket.
 */
package io.lorralor.sdk.rtc;

import android.os.Handler;
import android.os.Looper;

import io.lorralor.sdk.rtc.util.Log;
import io.lorralor.sdk.rtc.util.MTKError;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

/**
 * Holds one of three WebSocketListener listeners, chosen by purpose. All state they read and write lives in the
 * MTKDataStore singleton, so the video listener and both text listeners see each other's sessions,
 * publishers and keep-alive managers.
 */
public class MTKWebSocketListener {

    /**
     * Set once by the constructor; stays null when purpose matches none of the three known values,
     * and getListener then returns null.
     */
    private WebSocketListener webSocketListener;
    /**
     * Used only as a log prefix, so failures and received messages can be told apart by socket.
     */
    String purpose;

    /**
     * The purpose must be non-null, since equals is called on it. Any value other than
     * "camera_video", "camera_text" or "screen_text" leaves no listener.
     */
    public MTKWebSocketListener(String purpose) {
        this.purpose = purpose;
        if(purpose.equals("camera_video")) {
            this.webSocketListener = videoWebSocketListener();
        }else if(purpose.equals("camera_text")) {
            this.webSocketListener = cameraTextWebSocketListener();
        }else if(purpose.equals("screen_text")) {
            this.webSocketListener = screenTextWebSocketListener();
        }
    }

    /**
     * Listener for the video socket. It handles session creation for both the main and sub video
     * sessions, publisher and subscriber attaches, and all media events (trickle, hangup,
     * webrtcup, jsep, plugindata).
     */
    private WebSocketListener videoWebSocketListener() {
        return new WebSocketListener() {

            //transactionId : unique keys for each request and response
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Only the first open creates mainSession. createSession sends the create request
                // on client.janus, and its returned transaction id is kept so the reply can be
                // matched in onMessage.
                if(MTKDataStore.getInstance().mainSession == null) {
                    MTKDataStore.getInstance().mainSession = new MTKVideoChatSession();
                    MTKDataStore.getInstance().mainSession.tempTansactionId = MTKTransactionUtil.createSession(MTKDataStore.getInstance().client.janus);
                }else {
                    try {
                        // When a main session already exists, the exception is thrown and caught
                        // at once. Only a stack trace is printed, and the existing session is kept
                        // with no new create sent.
                        throw new IllegalAccessException("Main session already exists.");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // The lock is this anonymous WebSocketListener instance. Messages on the video socket are
                // handled one at a time, but they are not serialized against the two text
                // listeners, which each lock their own instance.
                synchronized(this){
                    try {
                        // Malformed text throws a JSONException here, which the catch at the end
                        // turns into a printed stack trace, so the whole message is dropped.
                        JSONObject json = new JSONObject(text);
                        // Acks go to verbose logging and everything else to debug, which keeps the
                        // frequent acks out of normal debug output.
                        if (json.has("janus") && json.getString("janus").equals("ack")) {
                            Log.v("websocket protocol receive : " + text);
                        } else {
                            Log.d("websocket protocol receive : " + text);
                        }

                        // data stays null for replies with no "data" object. The create and attach
                        // branches read data.getLong("id") and rely on success replies carrying
                        // it.
                        JSONObject data = null;
                        if(json.has("data")){ data = json.getJSONObject("data"); }
                        // A message with no "janus" field throws here and is skipped entirely,
                        // including the sender handling below.
                        String janusResponseType = json.getString("janus"); //success, error, ack

                        if (json.has("transaction")) {

                            final String transactionId = json.getString("transaction");

                            // Looks up the request stored under this transaction id. When it is
                            // null, the reply is not matched to any request and only the sender
                            // branch below can act on the message.
                            JSONObject transactionData = MTKTransactionUtil.getTransactionData(transactionId);

                            if (transactionData != null) {
                                // janusType is the type of the original request (create, attach,
                                // message), while janusResponseType is the type of this reply;
                                // branches below need both to match.
                                String janusType = transactionData.getString("janus");

                                // Only an ack reply removes the stored request. A success reply
                                // leaves it in place.
                                if (janusResponseType.equals(MTKTransactionType.ack.name())) {
                                    MTKTransactionUtil.removeTransaction(transactionId);
                                }
                                // Example: the reply
                                // {"janus":"success","transaction":"T1","data":{"id":123}}, where
                                // the stored request for T1 was a create and
                                // mainSession.tempTansactionId is "T1", sets mainSession.sessionId
                                // to 123 and starts the "camera_video" keep-alive.
                                if (janusType.equals(MTKTransactionType.create.name()) && janusResponseType.equals(MTKTransactionType.success.name())){
                                    // Posted to the main looper so coreListener runs on the UI
                                    // thread rather than on the socket's callback thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.connected);
                                        }
                                    });
                                    // A create reply is matched to the main or sub session by the
                                    // tempTansactionId each session stored when it sent create.
                                    // The connected state above is posted before this match, so
                                    // every successful create reply posts it.
                                    if (MTKDataStore.getInstance().mainSession != null && MTKDataStore.getInstance().mainSession.tempTansactionId.equals(transactionId)) {
                                        //main session 생성
                                        MTKDataStore.getInstance().mainSession.sessionId = data.getLong("id");
                                        // put replaces any manager already stored under
                                        // "camera_video". The new one is started at once so
                                        // keep-alives begin as soon as the session id is known.
                                        MTKDataStore.getInstance().keepAliveManagers.put("camera_video",
                                                new KeepAliveManager<>(MTKDataStore.getInstance().client.janus, MTKDataStore.getInstance().mainSession, "camera_video"));
                                        MTKDataStore.getInstance().keepAliveManagers.get("camera_video").startKeepAliveTask();
                                        Log.d("set main session id : " + MTKDataStore.getInstance().mainSession.sessionId);
                                    }
                                    else if (MTKDataStore.getInstance().subSession != null && MTKDataStore.getInstance().subSession.tempTansactionId.equals(transactionId)) {
                                        //sub session 생성
                                        MTKDataStore.getInstance().subSession.sessionId = data.getLong("id");
                                        // The sub session's keep-alive is stored under
                                        // "screen_video", separate from the main session's entry,
                                        // so each session is kept alive on its own.
                                        MTKDataStore.getInstance().keepAliveManagers.put("screen_video",
                                                new KeepAliveManager<>(MTKDataStore.getInstance().client.janus, MTKDataStore.getInstance().subSession, "screen_video"));
                                        MTKDataStore.getInstance().keepAliveManagers.get("screen_video").startKeepAliveTask();
                                        Log.d("set sub session id : " + MTKDataStore.getInstance().subSession.sessionId);
                                    }
                                } else if (janusType.equals(MTKTransactionType.attach.name()) && janusResponseType.equals(MTKTransactionType.success.name())) {
                                    // Publisher attaches are told apart from subscriber attaches
                                    // by transaction id. mainPublisher is checked before
                                    // screenSharingPublisher, and both are read without a null
                                    // check here.
                                    if (MTKUtil.isPublisherTransaction(transactionId)) {
                                        if (MTKDataStore.getInstance().mainPublisher.tempTransactionId.equals(transactionId)) {
                                            MTKDataStore.getInstance().mainPublisher.handleId = data.getLong("id");
                                            // Joining the video room comes first, then the camera
                                            // text socket is built. The text socket is therefore
                                            // opened only after the main publisher's attach
                                            // succeeds, and never by a screen-sharing attach.
                                            MTKDataStore.getInstance().mainPublisher.joinPublisher(); //video join
                                            MTKDataStore.getInstance().client.textroomSocketBuild(); //camera text build
                                        }
                                        else if (MTKDataStore.getInstance().screenSharingPublisher.tempTransactionId.equals(transactionId)) {
                                            MTKDataStore.getInstance().screenSharingPublisher.handleId = data.getLong("id");
                                            MTKDataStore.getInstance().screenSharingPublisher.joinPublisher(); //screen video join
                                        }
                                    }
                                    else {
                                        //subscribe
                                        MTKSubscriber subscriber = MTKUtil.getSubscriberFromTransactionId(transactionId);
                                        subscriber.handleId = data.getLong("id");
                                        MTKTransactionUtil.watchMountpoint(MTKDataStore.getInstance().client.janus, subscriber.mountpointId, subscriber.handleId );
                                    }
                                }
                            }
                        }

                        // Events tagged with a sender handle are routed to a person: the publisher
                        // owning that handle when there is one, otherwise the subscriber with that
                        // handle.
                        if (json.has("sender")) {
                            long senderHandleId = json.getLong("sender");
                            MTKPerson person = MTKUtil.isPublisherFromHandleId(senderHandleId) ? MTKUtil.getPublisherFromHandleId(senderHandleId)
                                    : MTKUtil.getSubscriberFromHandleId(senderHandleId);

                            if (janusResponseType.equals("trickle")) {
                                JSONObject candidate = json.getJSONObject("candidate");
                                // Example: the candidate
                                // {"sdpMid":"0","sdpMLineIndex":0,"candidate":"candidate:..."}
                                // becomes new IceCandidate("0", 0, "candidate:...") and is added
                                // to that person's connection.
                                IceCandidate iceCandidate = new IceCandidate(candidate.getString("sdpMid"), candidate.getInt("sdpMLineIndex"), candidate.getString("candidate"));
                                person.addIceCandidate(iceCandidate);
                            }else if (janusResponseType.equals("hangup")) {
                                // Receive hangup event, remove the subscriber
                                if(json.has("reason") && json.getString("reason").equals("ICE failed")) {
                                    MTKDataStore.getInstance().client.coreListener.onError(new MTKError(MTKError.ErrorCode.IceFailed));
                                    return ;
                                }

                                // Only a subscriber handle leads to removal. A hangup from a
                                // publisher handle passes through here without changing the
                                // subscriber list.
                                MTKSubscriber removeSubscriberCheck = MTKUtil.getSubscriberFromHandleId(senderHandleId);
                                if(removeSubscriberCheck != null) {
                                    // The removal runs later on the main looper, so client is
                                    // checked again there, since it may have been cleared after
                                    // the hangup arrived.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (MTKDataStore.getInstance().client != null) {
                                            // Observers are removed silently; every other role is
                                            // first reported through onRemovedStreamOfSubscriber.
                                            if (!removeSubscriberCheck.role.equals("observer")) {
                                                MTKDataStore.getInstance().client.optionalListener.onRemovedStreamOfSubscriber(removeSubscriberCheck);
                                            }
                                            removeSubscriberCheck.unsubscribe();
                                            MTKDataStore.getInstance().subscribers.remove(removeSubscriberCheck);
                                            // stop recording when only observers are left
                                            if (MTKDataStore.getInstance().subscribers != null && MTKUtil.equalObserverCountAndSubscriberCount()) {
                                                // How recording is stopped depends on baseFeature.
                                                // "thinker_app" first checks client, janus,
                                                // mainPublisher and its session for null.
                                                // "apptest_sdk" calls requestRecordingStop directly.
                                                // Any other value stops nothing.
                                                if (MTKDataStore.getInstance().baseFeature.equals("thinker_app")) {
                                                    if (MTKDataStore.getInstance().client != null && MTKDataStore.getInstance().client.janus != null
                                                            && MTKDataStore.getInstance().mainPublisher != null
                                                            && MTKDataStore.getInstance().mainPublisher.session != null) {
                                                        MTKDataStore.getInstance().mainPublisher.requestRecordingStop();
                                                    }
                                                } else if (MTKDataStore.getInstance().baseFeature.equals("apptest_sdk")) {
                                                    MTKDataStore.getInstance().mainPublisher.requestRecordingStop();
                                                }
                                            }
                                        }
                                    });
                                }
                            } else if (janusResponseType.equals("webrtcup")) {
                                // webrtcup from the screen-sharing publisher's handle means its
                                // media path is up, and the client's screen-share setup is started
                                // from that point.
                                if(MTKDataStore.getInstance().screenSharingPublisher != null
                                            && MTKDataStore.getInstance().screenSharingPublisher.handleId == senderHandleId) {
                                    //screen videoroom connect webrtcup
                                    MTKDataStore.getInstance().client.startScreenshareSetup();
                                }
                                // getClass().equals matches only the exact MTKSubscriber class,
                                // not subclasses. Audio detection starts only for camera streams,
                                // so screen streams are skipped.
                                if(person.getClass().equals(MTKSubscriber.class) && person.videoType == MTKPerson.StreamVideoType.camera) {
                                    //audio detect
                                    ((MTKSubscriber) person).startAudioDetection();
                                }
                            }

                            // Any jsep whose type is not "offer" is passed on as an answer.
                            if (json.has("jsep")) {
                                JSONObject jsep = json.getJSONObject("jsep");

                                if (jsep.getString("type").equals("offer")) {
                                    // The plugin name from plugindata goes with the offer, so the
                                    // person can tell which plugin sent it; a jsep offer without
                                    // plugindata throws and ends handling of this message.
                                    String plugin = json.getJSONObject("plugindata").getString("plugin");
                                    person.receiveOffer(jsep.getString("sdp"), plugin);
                                } else {
                                    person.receiveAnswer(jsep.getString("sdp"));
                                }
                            }

                            // This runs after the trickle, hangup, webrtcup and jsep handling
                            // above, so one message can both deliver SDP and update room state.
                            if (json.has("plugindata")) {
                                JSONObject pluginDataObj = json.getJSONObject("plugindata");
                                if (pluginDataObj != null) {
                                    JSONObject pluginData = null;
                                    if (pluginDataObj.has("data")) {
                                        pluginData = pluginDataObj.getJSONObject("data");
                                    }

                                    // Every plugindata message from a publisher handle reaches
                                    // joinedPublisher, including ones whose data object is absent,
                                    // in which case it receives null.
                                    if (MTKUtil.isPublisherFromHandleId(senderHandleId)) {
                                        MTKUtil.getPublisherFromHandleId(senderHandleId).joinedPublisher(pluginData);
                                    }

                                    // A "leaving" notice reports an error only when its reason is
                                    // "kicked". Leaving for any other reason is ignored here.
                                    if (pluginData.has("leaving")) {
                                        if( pluginData.has("reason") && pluginData.getString("reason").equals("kicked") ) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MTKError error = new MTKError(MTKError.ErrorCode.PublisherUnableToPublish.getErrorCode(),
                                                            "Publish is kicked");
                                                    MTKDataStore.getInstance().client.coreListener.onError(error);
                                                }
                                            });
                                        }
                                    } else if (pluginData.has("videoroom")) {
                                        if(pluginData.getString("videoroom").equals("destroyed")) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MTKError error = new MTKError(MTKError.ErrorCode.PublisherUnableToPublish.getErrorCode(),
                                                            "Interview is canceled");
                                                    MTKDataStore.getInstance().client.coreListener.onError(error);
                                                }
                                            });
                                        }
                                    }
                                }

                            }
                        }

                    } catch (final Exception e) {
                        // Any exception from parsing or handling is only printed; the message is
                        // dropped and the connection stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Reports disconnected whatever the close code and reason. coreListener is called
                // on the socket's callback thread.
                MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.disconnected);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // On this socket a failure is only logged; no client state change or error is
                // reported, unlike the two text sockets.
                Log.e("[" + purpose + "] onFailure() Vid : " + t.getMessage());
                if(response != null) {
                    Log.e("[failure reaion]: " + response.toString());
                }
            }
        };
    }

    /**
     * Listener for the camera text socket. It creates textRoomSession, builds the camera
     * MTKTextRoomParticipant, attaches it and sets up the text room, then answers offers from that
     * participant's handle.
     */
    private WebSocketListener cameraTextWebSocketListener() {
        return new WebSocketListener() {

            //transactionId : unique keys for each request and response
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Only the first open creates textRoomSession. The create request goes out on
                // client.janusText, not on the video socket.
                if(MTKDataStore.getInstance().textRoomSession == null) {
                    MTKDataStore.getInstance().textRoomSession = new MTKVideoChatSession();
                    MTKDataStore.getInstance().textRoomSession.tempTansactionId = MTKTransactionUtil.createSession(MTKDataStore.getInstance().client.janusText);
                }else {
                    try {
                        throw new IllegalAccessException("TextRoom session already exists.");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized(this){
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.has("janus") && json.getString("janus").equals("ack")) {
                            // toString(4) pretty-prints the JSON with four-space indents before
                            // logging, unlike the video listener, which logs the raw text.
                            Log.v("[" + purpose + "] websocket protocol receive : " + json.toString(4));
                        } else {
                            Log.d("[" + purpose + "] websocket protocol receive : " + json.toString(4));
                        }

                        JSONObject data = null;
                        if(json.has("data")){ data = json.getJSONObject("data"); }
                        String janusResponseType = json.getString("janus"); //success, error, ack

                        if (json.has("transaction")) {

                            final String transactionId = json.getString("transaction");

                            JSONObject transactionData = MTKTransactionUtil.getTransactionData(transactionId);

                            if (transactionData != null) {
                                String janusType = transactionData.getString("janus");

                                if (janusResponseType.equals(MTKTransactionType.ack.name())) {
                                    MTKTransactionUtil.removeTransaction(transactionId);
                                }
                                // As on the video socket, connected is posted for every successful
                                // create reply, even one that fails the session match below.
                                if (janusType.equals(MTKTransactionType.create.name()) && janusResponseType.equals(MTKTransactionType.success.name())){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.connected);
                                        }
                                    });
                                    // The participant is made only when the reply matches
                                    // textRoomSession's create. It is built on janusText with the
                                    // "camera" label.
                                    if (MTKDataStore.getInstance().textRoomSession != null && MTKDataStore.getInstance().textRoomSession.tempTansactionId.equals(transactionId)) {
                                        //Initialize TextRoomParticipant
                                        MTKDataStore.getInstance().textRoomParticipant = new MTKTextRoomParticipant(MTKDataStore.getInstance().client.janusText,
                                                "camera");

                                        // Session and participant both take the id from the create
                                        // reply, so later requests made through either carry the
                                        // same session id.
                                        MTKDataStore.getInstance().textRoomSession.sessionId = data.getLong("id");
                                        MTKDataStore.getInstance().textRoomParticipant.sessionId = data.getLong("id");

                                        // Unlike the video keep-alives, this one is built around
                                        // the participant rather than the session object.
                                        MTKDataStore.getInstance().keepAliveManagers.put("camera_text",
                                                new KeepAliveManager<>(MTKDataStore.getInstance().client.janusText,
                                                        MTKDataStore.getInstance().textRoomParticipant, "camera_text"));

                                        MTKDataStore.getInstance().keepAliveManagers.get("camera_text").startKeepAliveTask();

                                        // Attach is sent only after the session id is set and
                                        // keep-alives have started. Its reply is handled by the
                                        // attach branch below.
                                        MTKDataStore.getInstance().client.textRoomAttach();
                                    }
                                    else {
                                        Log.e("[" + purpose + "] textroom session create transaction is wrong");
                                    }
                                } else if (janusType.equals(MTKTransactionType.attach.name()) && janusResponseType.equals(MTKTransactionType.success.name())) {
                                    // After the handle is stored, the participant's
                                    // tempTransactionId is replaced by the setup request's id, so
                                    // from here on the participant tracks the setup transaction,
                                    // not the attach.
                                    if(MTKDataStore.getInstance().textRoomParticipant.tempTransactionId.equals(transactionId)) {
                                        MTKDataStore.getInstance().textRoomParticipant.handleId = data.getLong("id");
                                        MTKDataStore.getInstance().textRoomParticipant.tempTransactionId = MTKTransactionUtil.setupTextRoom(MTKDataStore.getInstance().client.janusText,
                                                MTKDataStore.getInstance().textRoomSession, MTKDataStore.getInstance().textRoomParticipant.handleId);
                                    } else {
                                        Log.e("[" + purpose + "] textRoom attach transaction Id is different.");
                                    }
                                } else if (janusType.equals(MTKTransactionType.message.name())) {
                                    if(json.has("textroom")){
                                        if(json.getString("textroom").equals("join")){
                                            JSONObject textroomJoinData = new JSONObject(json.getString("display"));
                                            Log.d("[" + purpose + "] received textroom data: " + textroomJoinData);
                                        }
                                    }
                                }
                            }
                        }

                        if (json.has("sender")) {
                            long senderHandleId = json.getLong("sender");
                            // The text participant is found by the sender's handle among camera
                            // text participants only.
                            MTKTextRoomParticipant textPublisher = MTKUtil.getTextPublisherFromHandleId(senderHandleId);

                            if (json.has("jsep")) {
                                JSONObject jsep = json.getJSONObject("jsep");

                                if (jsep.getString("type").equals("offer")) {
                                    // An offer is accepted only from this socket's own participant
                                    // handle, with the plugin name fixed to textroom. Offers from
                                    // other handles, and all answers, are ignored.
                                    if(MTKDataStore.getInstance().textRoomParticipant.handleId == senderHandleId) {
                                        //camera text
                                        textPublisher.receiveOffer(jsep.getString("sdp"), "janus.plugin.textroom");
                                    }
                                }
                            }

                            if (json.has("plugindata")) {
                                JSONObject pluginDataObj = json.getJSONObject("plugindata");
                                if (pluginDataObj != null) {
                                    JSONObject pluginData = null;
                                    if (pluginDataObj.has("data")) {
                                        pluginData = pluginDataObj.getJSONObject("data");
                                    }
                                    // Any "leaving" notice stops the "camera_text" keep-alive,
                                    // before the reason is checked. A kicked reason also reports
                                    // an error.
                                    if(pluginData.has("leaving")) {
                                        MTKDataStore.getInstance().keepAliveManagers.get("camera_text").stopKeepAliveTask();
                                        if( pluginData.has("reason") && pluginData.getString("reason").equals("kicked") ) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MTKError error = new MTKError(MTKError.ErrorCode.PublisherUnableToPublish.getErrorCode(),
                                                            "Publish is kicked");
                                                    MTKDataStore.getInstance().client.coreListener.onError(error);
                                                }
                                            });
                                            // Returning here ends handling of this message;
                                            // nothing would run after it anyway.
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                    } catch (final Exception e) {
                        // Exceptions are printed and the message is dropped, as on the video
                        // socket.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Closing the text socket reports disconnected for the whole client too, the same
                // state the video socket reports.
                MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.disconnected);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // response is null when the failure happened before any HTTP reply, such as a
                // failed connect.
                if(response != null)
                    Log.e("[" + purpose + "] onFailure() : " + response.toString());

                // Reported on the socket's callback thread without a post to the main looper. The
                // error code is the session-info one, and the message says the session could not
                // be opened.
                if(MTKDataStore.getInstance().client != null) {
                    MTKError error = new MTKError(MTKError.ErrorCode.SessionUnexpectedGetSessionInfoResponse.getErrorCode(),
                            "Could not open session");
                    MTKDataStore.getInstance().client.coreListener.onError(error);
                }
            }
        };
    }

    /**
     * Listener for the screen-sharing text socket. It repeats the camera text flow with the _SS
     * fields, janusText_SS, the "screen" label and the "screen_text" keep-alive.
     */
    private WebSocketListener screenTextWebSocketListener() {
        return new WebSocketListener() {

            //transactionId : unique keys for each request and response
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Unlike the other two listeners, every open replaces textRoomSession_SS and sends
                // a new create, with no check for an existing session.
                MTKDataStore.getInstance().textRoomSession_SS = new MTKVideoChatSession();
                MTKDataStore.getInstance().textRoomSession_SS.tempTansactionId = MTKTransactionUtil.createSession(MTKDataStore.getInstance().client.janusText_SS);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized(this){
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.has("janus") && json.getString("janus").equals("ack")) {
                            Log.v("[" + purpose + "] websocket protocol receive : " + text);
                        } else {
                            Log.d("[" + purpose + "] websocket protocol receive : " + text);
                        }

                        JSONObject data = null;
                        if(json.has("data")){ data = json.getJSONObject("data"); }
                        // A missing "janus" field throws here, and the message is dropped by the
                        // catch below.
                        String janusResponseType = json.getString("janus"); //success, error, ack

                        if (json.has("transaction")) {

                            final String transactionId = json.getString("transaction");

                            JSONObject transactionData = MTKTransactionUtil.getTransactionData(transactionId);

                            if (transactionData != null) {
                                String janusType = transactionData.getString("janus");

                                if (janusResponseType.equals(MTKTransactionType.ack.name())) {
                                    MTKTransactionUtil.removeTransaction(transactionId);
                                }
                                // Connected is posted for any successful create reply here too,
                                // before the session match.
                                if (janusType.equals(MTKTransactionType.create.name()) && janusResponseType.equals(MTKTransactionType.success.name())){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.connected);
                                        }
                                    });
                                    // Only a reply matching textRoomSession_SS's create builds
                                    // textRoomParticipant_SS; a mismatch logs and leaves the
                                    // participant unset.
                                    if (MTKDataStore.getInstance().textRoomSession_SS != null && MTKDataStore.getInstance().textRoomSession_SS.tempTansactionId.equals(transactionId)) {
                                        //Initialize TextRoomParticipant
                                        MTKDataStore.getInstance().textRoomParticipant_SS = new MTKTextRoomParticipant(MTKDataStore.getInstance().client.janusText_SS,
                                                "screen");

                                        // Session and participant share the id from the create
                                        // reply, as in the camera text flow.
                                        MTKDataStore.getInstance().textRoomSession_SS.sessionId = data.getLong("id");
                                        MTKDataStore.getInstance().textRoomParticipant_SS.sessionId = data.getLong("id");

                                        // The "screen_text" entry is separate from "camera_text",
                                        // so stopping one keep-alive leaves the other running.
                                        MTKDataStore.getInstance().keepAliveManagers.put("screen_text",
                                                new KeepAliveManager<>(MTKDataStore.getInstance().client.janusText_SS,
                                                        MTKDataStore.getInstance().textRoomParticipant_SS, "screen_text"));

                                        MTKDataStore.getInstance().keepAliveManagers.get("screen_text").startKeepAliveTask();

                                        // textRoomAttach_SS sends the attach on the screen text
                                        // socket. Its reply is matched against the participant's
                                        // tempTransactionId below.
                                        MTKDataStore.getInstance().client.textRoomAttach_SS();
                                    }
                                    else {
                                        Log.e("[" + purpose + "] textroom session create transaction is wrong");
                                    }
                                } else if (janusType.equals(MTKTransactionType.attach.name()) && janusResponseType.equals(MTKTransactionType.success.name())) {
                                    // textRoomParticipant_SS is read without a null check. It is
                                    // set only by a matching create reply, so an attach reply
                                    // arriving before that throws and is caught below.
                                    if(MTKDataStore.getInstance().textRoomParticipant_SS.tempTransactionId.equals(transactionId)) {
                                        MTKDataStore.getInstance().textRoomParticipant_SS.handleId = data.getLong("id");
                                        // tempTransactionId is moved on to the setup request, as
                                        // in the camera flow, so the participant next tracks the
                                        // setup reply.
                                        MTKDataStore.getInstance().textRoomParticipant_SS.tempTransactionId = MTKTransactionUtil.setupTextRoom(MTKDataStore.getInstance().client.janusText_SS,
                                                MTKDataStore.getInstance().textRoomSession_SS, MTKDataStore.getInstance().textRoomParticipant_SS.handleId);
                                    } else {
                                        Log.e("[" + purpose + "] textRoom attach transaction Id is different.");
                                    }
                                }
                            }
                        }

                        if (json.has("sender")) {
                            long senderHandleId = json.getLong("sender");
                            // The participant is found by the sender's handle among the screen
                            // text participants only.
                            MTKTextRoomParticipant textPublisher = MTKUtil.getTextPublisherFromHandleId_SS(senderHandleId);

                            if (json.has("jsep")) {
                                JSONObject jsep = json.getJSONObject("jsep");

                                if (jsep.getString("type").equals("offer")) {
                                    // Only offers from this socket's own participant are passed
                                    // on, with the textroom plugin name. Answers and offers from
                                    // other senders are dropped.
                                    if (MTKDataStore.getInstance().textRoomParticipant_SS.handleId == senderHandleId) {
                                        //screen text
                                        textPublisher.receiveOffer(jsep.getString("sdp"), "janus.plugin.textroom");
                                    }
                                }
                            }

                            if (json.has("plugindata")) {
                                JSONObject pluginDataObj = json.getJSONObject("plugindata");
                                if (pluginDataObj != null) {
                                    JSONObject pluginData = null;
                                    if (pluginDataObj.has("data")) {
                                        pluginData = pluginDataObj.getJSONObject("data");
                                    }
                                    if(pluginData.has("leaving")) {
                                        // Any "leaving" notice stops the "screen_text" keep-alive
                                        // first. Only the "kicked" reason also reports an error.
                                        MTKDataStore.getInstance().keepAliveManagers.get("screen_text").stopKeepAliveTask();
                                        if( pluginData.has("reason") && pluginData.getString("reason").equals("kicked") ) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MTKError error = new MTKError(MTKError.ErrorCode.PublisherUnableToPublish.getErrorCode(),
                                                            "Publish is kicked");
                                                    MTKDataStore.getInstance().client.coreListener.onError(error);
                                                }
                                            });
                                            // Returning here ends handling of this message;
                                            // nothing would run after it anyway.
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                    } catch (final Exception e) {
                        // Exceptions from parsing or handling are printed and the message is
                        // dropped; the socket stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Closing the screen text socket also reports the whole client as disconnected,
                // whatever the code and reason.
                MTKDataStore.getInstance().client.coreListener.onChangedClientState(MTKVideoChatClient.MTKVideoChatClientState.disconnected);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // t.getMessage() may be null for some throwables, in which case "null" is logged.
                Log.e("[" + purpose + "] onFailure() : " + t.getMessage());
                if(response != null) {
                    Log.e("[failure reaion]: " + response.toString());
                }
                // Like the camera text listener, this reports the error to coreListener on every
                // failure while a client exists.
                if(MTKDataStore.getInstance().client != null) {
                    MTKError error = new MTKError(MTKError.ErrorCode.SessionUnexpectedGetSessionInfoResponse.getErrorCode(),
                            "Could not open session");
                    MTKDataStore.getInstance().client.coreListener.onError(error);
                }
            }
        };
    }

    /**
     * Returns the listener chosen in the constructor, or null when purpose matched none of the
     * three known values.
     */
    public WebSocketListener getListener() {
        return this.webSocketListener;
    }
}
