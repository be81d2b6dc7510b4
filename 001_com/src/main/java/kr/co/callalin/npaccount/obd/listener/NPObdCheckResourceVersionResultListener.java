package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceVersionResult;

/**
 * Receives the result of NPObd.checkResourceVersion.
 */
public interface NPObdCheckResourceVersionResultListener {
    void onResult(NPObdCheckResourceVersionResult result);
}
