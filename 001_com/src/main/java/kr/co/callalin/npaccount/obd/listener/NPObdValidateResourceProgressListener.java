package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.model.NPObdValidateResourceProgress;

/**
 * Receives each step of NPObd.validateResource (files checked of all).
 */
public interface NPObdValidateResourceProgressListener {
    void onProgress(NPObdValidateResourceProgress progress);
}
