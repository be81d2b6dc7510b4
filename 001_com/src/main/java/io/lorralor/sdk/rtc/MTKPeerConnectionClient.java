package io.lorralor.sdk.rtc;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

import io.lorralor.sdk.rtc.util.Log;

/**
 * One person's peer connection, and the data channel the remote side opens on it.
 */
public class MTKPeerConnectionClient implements PeerConnection.Observer {
    public final PeerConnection peerConnection;
    public DataChannel dataChannel;
    protected final MTKVideoChatSession session;
    protected final boolean isSubscriber;
    protected final String videoType;
    protected final MTKPerson person;
    protected final MTKPublisher masterPublisher;
    protected final String mountpoints;

    public MTKPeerConnectionClient(PeerConnectionFactory factory, PeerConnection.RTCConfiguration configuration,
            MTKVideoChatSession session, boolean isSubscriber, String videoType, MTKPerson person,
            MTKPublisher masterPublisher, String mountpoints) {
        this.session = session;
        this.isSubscriber = isSubscriber;
        this.videoType = videoType;
        this.person = person;
        this.masterPublisher = masterPublisher;
        this.mountpoints = mountpoints;
        this.peerConnection = factory.createPeerConnection(configuration, this);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        Log.v("local candidate : " + candidate.sdp);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        this.dataChannel = dataChannel;
    }
}
