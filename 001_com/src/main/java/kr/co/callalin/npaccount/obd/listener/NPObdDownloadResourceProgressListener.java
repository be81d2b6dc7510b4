package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceProgress;

/**
 * Receives the bytes and files downloaded so far by NPObd.downloadResource.
 */
public interface NPObdDownloadResourceProgressListener {
    void onProgress(NPObdDownloadResourceProgress progress);
}
