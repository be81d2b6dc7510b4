package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NPGetOoapEntitlementsResult;

/**
 * Told the out-of-app purchase entitlements, or the error, once.
 */
public interface NPGetOoapEntitlementsListener {
    void onResult(NPGetOoapEntitlementsResult result);
}
