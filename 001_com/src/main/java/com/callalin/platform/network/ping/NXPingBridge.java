package com.callalin.platform.network.ping;

/**
 * The calls into the native ping module (libnxping-wrapper, loaded by NXPToyPing): set it up for
 * the app, ping one host, and read the last report as JSON.
 */
public class NXPingBridge {
    private NXPingBridge() {
    }

    public static native void init(String packageName, String identifier);

    public static native int report(String icmpHost, float sampleRate);

    public static native String getResult();
}
