package com.callalin.datasdk.feature.config;

/**
 * The country (geo-ip) response.
 */
public class NPACountryNameVo {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
