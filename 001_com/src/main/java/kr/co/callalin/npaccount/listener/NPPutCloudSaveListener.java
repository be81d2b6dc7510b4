package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult;

/**
 * Receives the stored cloud save once the request ends, with its error code.
 */
public interface NPPutCloudSaveListener {
    void onResult(NPPutCloudSaveResult result);
}
