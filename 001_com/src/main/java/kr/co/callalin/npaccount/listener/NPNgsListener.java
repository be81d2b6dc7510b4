package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult;

/**
 * Told each detection the anti-cheat module reports.
 */
public interface NPNgsListener {
    void onResult(NPNgsResult result);
}
