// Stand-in for the WebRTC SDK (not served): a data channel with no transport; it keeps what is sent.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DataChannel {
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    private final String label;
    private final List<Buffer> sent = new ArrayList<>();

    public DataChannel(String label) {
        this.label = label;
    }

    public boolean send(Buffer buffer) {
        sent.add(buffer);
        return true;
    }
}
