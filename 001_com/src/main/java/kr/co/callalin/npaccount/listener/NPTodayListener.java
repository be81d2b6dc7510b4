package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

/**
 * Told the meta of the "today" item the user clicked, or the close of the "today" screen.
 */
public interface NPTodayListener {
    void onClick(String meta);

    void onClose(NXToyCloseResult result);
}
