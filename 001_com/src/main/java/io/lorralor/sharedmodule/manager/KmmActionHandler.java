package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmJob;

public interface KmmActionHandler {

    void onAlwaysOnRecording(KmmJob kmmJob);
    /**
     * Only onRecording receives a callback; the other handlers get just the job.
     */
    void onRecording(KmmJob kmmJob, l8.l_2<? super String, Y7.C_2> function1);
    void onScreenCapture(KmmJob kmmJob);
    void onSurvey(KmmJob kmmJob);

}
