package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NPDeleteCloudSaveResult;

/**
 * Receives the deleted cloud save once the request ends, with its error code.
 */
public interface NPDeleteCloudSaveListener {
    void onResult(NPDeleteCloudSaveResult result);
}
