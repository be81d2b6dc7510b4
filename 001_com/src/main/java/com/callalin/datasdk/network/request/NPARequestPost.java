package com.callalin.datasdk.network.request;

import com.callalin.datasdk.network.NPARequest;

import java.net.MalformedURLException;

/**
 * A POST of NDJSON log data.
 */
public class NPARequestPost {
    private final String url;
    private final String data;

    public NPARequestPost(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public NPARequest builder() throws MalformedURLException {
        return new NPARequest.Builder().url(url).post(data).build();
    }
}
