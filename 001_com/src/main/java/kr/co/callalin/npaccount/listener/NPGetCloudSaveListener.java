package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult;

/**
 * Receives the fetched cloud save once the request ends, with its error code.
 */
public interface NPGetCloudSaveListener {
    void onResult(NPGetCloudSaveResult result);
}
