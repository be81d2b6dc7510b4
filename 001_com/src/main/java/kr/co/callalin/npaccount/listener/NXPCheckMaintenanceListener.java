package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the game server's maintenance check answer: the error code says whether it is under
 * maintenance, the text is the notice.
 */
public interface NXPCheckMaintenanceListener {
    void onResult(NXToyResult result);
}
