/*
 * Callback contract with four hooks, each handed a KmmJob; only onRecording also receives a
 * one-argument function that accepts a String.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmJob;

public interface KmmActionHandler {

    void onAlwaysOnRecording(KmmJob kmmJob);
    void onRecording(KmmJob kmmJob, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> function1);
    void onScreenCapture(KmmJob kmmJob);
    void onSurvey(KmmJob kmmJob);

}
