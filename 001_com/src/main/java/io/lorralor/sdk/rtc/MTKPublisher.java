package io.lorralor.sdk.rtc;

import org.json.JSONObject;

import io.lorralor.sdk.rtc.util.Log;
import io.lorralor.sdk.rtc.util.MTKRecordingTimer;

/**
 * This device's stream (camera or screen) in the video room. Capturing and sending the media
 * (camera, screen and renderer) is not part of this build: a publisher joins the room and
 * controls its recording.
 */
public class MTKPublisher extends MTKPerson {
    public MTKVideoChatSession session;
    public long publisherId;

    public MTKPublisher(MTKVideoChatSession session, StreamVideoType videoType) {
        this.session = session;
        this.videoType = videoType;
    }

    public void joinPublisher() {
        MTKDataStore store = MTKDataStore.getInstance();
        tempTransactionId = MTKTransactionUtil.joinVideoRoom(store.client.janus, session, handleId,
                store.videoRoomId, store.userId + "@" + videoType.name());
    }

    /** The room's event for this publisher; "joined" carries the publisher's id in the room. */
    public void joinedPublisher(JSONObject pluginData) {
        if (pluginData != null && "joined".equals(pluginData.optString("videoroom"))) {
            publisherId = pluginData.optLong("id");
            Log.d("publisher joined : " + publisherId);
        }
    }

    public void requestRecordingStop() {
        MTKRecordingTimer.stopRecordingTimer(this);
        MTKTransactionUtil.configureRecording(MTKDataStore.getInstance().client.janus, session, handleId, false);
    }

    @Override
    public void receiveOffer(String sdp, String plugin) {
        Log.e("publisher received an offer from " + plugin + "; publishers only send offers");
    }
}
