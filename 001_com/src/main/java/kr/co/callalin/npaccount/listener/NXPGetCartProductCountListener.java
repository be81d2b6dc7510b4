package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult;

/**
 * Told the number of products in a cart, or the error, once.
 */
public interface NXPGetCartProductCountListener {
    void onResult(NPGetCartProductCountResult result);
}
