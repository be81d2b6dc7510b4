package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.NPObdCheckBuildVersionResult;

/**
 * Receives the result of NPObd.checkBuildVersion.
 */
public interface NPObdCheckBuildVersionResultListener {
    void onResult(NPObdCheckBuildVersionResult result);
}
