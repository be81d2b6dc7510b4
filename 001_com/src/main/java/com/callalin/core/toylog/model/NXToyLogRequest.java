package com.callalin.core.toylog.model;

import com.android.volley.Request;

/**
 * A log line waiting in the log server's buffer, the request that sends it, and whether it is
 * being sent.
 */
public class NXToyLogRequest {
    private NXToyLog toyLog;
    private Request<byte[]> volleyByteArrayRequest;
    private boolean sentLog;

    public NXToyLog getToyLog() {
        return toyLog;
    }

    public void setToyLog(NXToyLog toyLog) {
        this.toyLog = toyLog;
    }

    public Request<byte[]> getVolleyByteArrayRequest() {
        return volleyByteArrayRequest;
    }

    public void setVolleyByteArrayRequest(Request<byte[]> volleyByteArrayRequest) {
        this.volleyByteArrayRequest = volleyByteArrayRequest;
    }

    public boolean isSentLog() {
        return sentLog;
    }

    public void setSentLog(boolean sentLog) {
        this.sentLog = sentLog;
    }
}
