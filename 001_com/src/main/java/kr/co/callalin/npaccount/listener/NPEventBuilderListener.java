package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.promotion.result.NPEventBuilderResult;

/**
 * Told once when an event builder page closes or fails: the code, the message, and what the page
 * chose (meta, pid, link type) when it chose something.
 */
public interface NPEventBuilderListener {
    void onResult(NPEventBuilderResult result);
}
