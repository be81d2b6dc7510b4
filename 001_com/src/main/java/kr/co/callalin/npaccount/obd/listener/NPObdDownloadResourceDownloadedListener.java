package kr.co.callalin.npaccount.obd.listener;

import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceDownloaded;

/**
 * Receives each file NPObd.downloadResource has put in place (name and path).
 */
public interface NPObdDownloadResourceDownloadedListener {
    void onDownloaded(NPObdDownloadResourceDownloaded downloaded);
}
