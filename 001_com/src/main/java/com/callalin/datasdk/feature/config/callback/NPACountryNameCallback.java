package com.callalin.datasdk.feature.config.callback;

/**
 * Receives the body of a country (geo-ip) response.
 */
public interface NPACountryNameCallback {
    void setupCountryNameInfo(String responseString);
}
