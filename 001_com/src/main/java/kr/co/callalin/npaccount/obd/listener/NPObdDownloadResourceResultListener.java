package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.NPObdDownloadResourceResult;

/**
 * Receives the result of NPObd.downloadResource.
 */
public interface NPObdDownloadResourceResultListener {
    void onResult(NPObdDownloadResourceResult result);
}
