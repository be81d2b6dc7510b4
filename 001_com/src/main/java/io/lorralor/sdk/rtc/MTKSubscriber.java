package io.lorralor.sdk.rtc;

import java.util.ArrayList;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import io.lorralor.sdk.rtc.util.Log;

/**
 * A remote stream watched through a streaming mountpoint: the server offers, this side answers
 * and starts watching.
 */
public class MTKSubscriber extends MTKPerson {
    public long mountpointId;
    public String role;

    public MTKSubscriber(long mountpointId, String role, StreamVideoType videoType) {
        this.mountpointId = mountpointId;
        this.role = role;
        this.videoType = videoType;
    }

    @Override
    public void receiveOffer(String sdp, String plugin) {
        final MTKDataStore store = MTKDataStore.getInstance();
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        iceServers.add(PeerConnection.IceServer.builder(store.stunUri).createIceServer());
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        pcClient = new MTKPeerConnectionClient(store.pcFactory, configuration, store.mainSession, true,
                videoType.name(), this, store.mainPublisher, store.mountpoints) {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                super.onIceCandidate(candidate);
                MTKTransactionUtil.sendSDP(store.client.janus, store.mainSession, handleId, candidate);
            }
        };
        final PeerConnection peerConnection = pcClient.peerConnection;
        peerConnection.setRemoteDescription(new Observer("setRemoteDescription") {
            @Override public void onSetSuccess() {
                peerConnection.createAnswer(new Observer("createAnswer") {
                    @Override public void onCreateSuccess(final SessionDescription answer) {
                        peerConnection.setLocalDescription(new Observer("setLocalDescription") {
                            @Override public void onSetSuccess() {
                                MTKTransactionUtil.startWatching(store.client.janus, store.mainSession, answer.description, handleId);
                            }
                        }, answer);
                    }
                }, new MediaConstraints());
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    public void unsubscribe() {
        MTKDataStore store = MTKDataStore.getInstance();
        MTKTransactionUtil.stopWatching(store.client.janus, store.mainSession, handleId);
        if (pcClient != null) pcClient.peerConnection.close();
    }

    /** Audio levels come from a received audio track; the stand-in peer connection carries none. */
    public void startAudioDetection() {
        Log.INSTANCE.w("audio detection needs a received audio track; this build carries no media");
    }

    private abstract static class Observer implements SdpObserver {
        private final String step;

        Observer(String step) {
            this.step = step;
        }

        @Override public void onCreateSuccess(SessionDescription description) { }
        @Override public void onSetSuccess() { }
        @Override public void onCreateFailure(String reason) { Log.e(step + " onCreateFailure : " + reason); }
        @Override public void onSetFailure(String reason) { Log.e(step + " onSetFailure : " + reason); }
    }
}
