package com.callalin.datasdk.feature.config.callback;

/**
 * Receives the body of a configuration response.
 */
public interface NPAConfigurationSetupCallback {
    void setupConfigurationInfo(String responseString);
}
