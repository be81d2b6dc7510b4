package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult;

/**
 * Told when the SDK's initialize (the service enter) has finished, with what it found.
 */
public interface NXPToyInitializeListener {
    void onResult(NXPToyInitialInfoResult result);
}
