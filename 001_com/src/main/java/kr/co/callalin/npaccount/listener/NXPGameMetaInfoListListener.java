package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;

/**
 * Receives the meta infos of several players once the request ends, with its error code.
 */
public interface NXPGameMetaInfoListListener {
    void onResult(NXPGameMetaInfoListResult result);
}
