package com.callalin.datasdk.network;

/**
 * Status code and body of one request; a failed connection carries an NXDErrorUtil code instead.
 */
public class NPAResponse {
    private final int statusCode;
    private final String body;

    public NPAResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
