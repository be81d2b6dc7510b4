package io.lorralor.sdk.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import io.lorralor.sdk.rtc.util.Log;

/**
 * A stream on the media server, published or watched: its plugin handle, its peer connection
 * and the view that renders it.
 */
public abstract class MTKPerson {
    public enum StreamVideoType { camera, screen }

    public MTKPeerConnectionClient pcClient;
    public long handleId;
    public String tempTransactionId;
    public StreamVideoType videoType = StreamVideoType.camera;
    protected SurfaceViewRenderer renderer;

    public SurfaceViewRenderer getRenderer() {
        return renderer;
    }

    public abstract void receiveOffer(String sdp, String plugin);

    public void receiveAnswer(String sdp) {
        pcClient.peerConnection.setRemoteDescription(new SdpObserver() {
            @Override public void onCreateSuccess(SessionDescription description) { }
            @Override public void onSetSuccess() { Log.d("remote answer set"); }
            @Override public void onCreateFailure(String reason) { }
            @Override public void onSetFailure(String reason) { Log.e("setRemoteDescription(answer) onSetFailure : " + reason); }
        }, new SessionDescription(SessionDescription.Type.ANSWER, sdp));
    }

    public void addIceCandidate(IceCandidate candidate) {
        if (pcClient != null) pcClient.peerConnection.addIceCandidate(candidate);
    }
}
