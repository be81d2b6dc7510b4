package com.callalin.datasdk.feature.sensorevent.callback;

/**
 * Result of one orientation reading.
 */
public interface NPASensorCollectionCallback {
    void onFailure(String errorMessage);

    void onSuccess();
}
