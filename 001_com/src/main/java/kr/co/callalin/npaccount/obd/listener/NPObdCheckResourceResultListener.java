package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceResult;

/**
 * Receives the result of NPObd.checkResource.
 */
public interface NPObdCheckResourceResultListener {
    void onResult(NPObdCheckResourceResult result);
}
