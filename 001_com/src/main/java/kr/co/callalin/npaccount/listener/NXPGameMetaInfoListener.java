package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;

/**
 * Receives the game meta info once the request ends, with its error code.
 */
public interface NXPGameMetaInfoListener {
    void onResult(NXPGameMetaInfoResult result);
}
