package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult;

/**
 * Receives the list of cloud saves once the request ends, with its error code.
 */
public interface NPGetCloudSaveListListener {
    void onResult(NPGetCloudSaveListResult result);
}
