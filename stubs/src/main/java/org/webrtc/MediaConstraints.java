// Stand-in for the WebRTC SDK (not served): offer/answer constraints (none are read here).
package org.webrtc;

public class MediaConstraints {
}
