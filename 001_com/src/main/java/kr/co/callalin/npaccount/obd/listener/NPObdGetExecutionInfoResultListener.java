package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.NPObdGetExecutionInfoResult;

/**
 * Receives the result of NPObd.getExecutionInfo.
 */
public interface NPObdGetExecutionInfoResultListener {
    void onResult(NPObdGetExecutionInfoResult result);
}
