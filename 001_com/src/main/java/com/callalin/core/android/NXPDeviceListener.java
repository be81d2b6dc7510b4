package com.callalin.core.android;

/**
 * Told the outcome of an App Set ID query.
 */
public interface NXPDeviceListener {
    void onSuccessGetAppSetId(int scope, String idValue);

    void onFailureGetAppSetId(int errorCode, String errorMessage);
}
