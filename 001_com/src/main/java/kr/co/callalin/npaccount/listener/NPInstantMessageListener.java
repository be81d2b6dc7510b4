package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;

/**
 * The engine's listener for instant messages: each livestream event registered under its token,
 * with the event's name and body.
 */
public interface NPInstantMessageListener {
    void onResult(NPInstantMessageResult result);
}
