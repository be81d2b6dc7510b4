package com.callalin.datasdk.network.request;

import com.callalin.datasdk.network.NPARequest;

import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * A GET request; null headers keep the SDK key headers.
 */
public class NPARequestGet {
    private final String url;
    private final HashMap<String, String> header;
    private final String extraKey;
    private final String extraValue;

    public NPARequestGet(String url, HashMap<String, String> header, String extraKey, String extraValue) {
        this.url = url;
        this.header = header;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    public NPARequest builder() throws MalformedURLException {
        NPARequest.Builder builder = new NPARequest.Builder().url(url).apiKey(header);
        if (extraKey != null) {
            builder.extraHeader(extraKey, extraValue);
        }
        return builder.build();
    }
}
