package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.model.NPObdCheckResourceProgress;

/**
 * Receives each step of NPObd.checkResource (files checked of all).
 */
public interface NPObdCheckResourceProgressListener {
    void onProgress(NPObdCheckResourceProgress progress);
}
