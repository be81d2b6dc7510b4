package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult;

/**
 * Told the user's consent state once the consent popup is answered or found answered.
 */
public interface NXPUserConsentStateListener {
    void onResult(NXPUserConsentStateResult result);
}
