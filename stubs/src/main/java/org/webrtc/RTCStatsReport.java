// Stand-in for the WebRTC SDK (not served): a stats report taken at one time.
package org.webrtc;

public class RTCStatsReport {
    private final long timestampUs;

    public RTCStatsReport(long timestampUs) {
        this.timestampUs = timestampUs;
    }
}
