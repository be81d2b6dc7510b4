package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

/**
 * Told once when a screen the SDK opened (cart, coupon web, ...) closes.
 */
public interface NPCloseListener {
    void onClose(NXToyCloseResult result);
}
