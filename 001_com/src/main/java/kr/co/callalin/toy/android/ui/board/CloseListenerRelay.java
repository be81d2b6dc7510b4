/*
 * Forwards each close result to NPShowTodayDialog$1.ignoreCloseResult and does nothing else with
 * it.
 */
package kr.co.callalin.toy.android.ui.board;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class CloseListenerRelay implements NPCloseListener {
    @Override
    public final void onClose(final NXToyCloseResult result) {
        NPShowTodayDialog$1.ignoreCloseResult(result);
    }
}
