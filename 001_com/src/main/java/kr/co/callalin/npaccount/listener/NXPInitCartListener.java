package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NPInitCartResult;

/**
 * Told the cart id of an initialized cart, or the error, once.
 */
public interface NXPInitCartListener {
    void onResult(NPInitCartResult result);
}
