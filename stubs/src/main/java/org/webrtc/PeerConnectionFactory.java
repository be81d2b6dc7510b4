// Stand-in for the WebRTC SDK (not served): makes peer connections that negotiate SDP but carry no media.
package org.webrtc;

public class PeerConnectionFactory {
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
            PeerConnection.Observer observer) {
        return new PeerConnection(configuration, observer);
    }
}
