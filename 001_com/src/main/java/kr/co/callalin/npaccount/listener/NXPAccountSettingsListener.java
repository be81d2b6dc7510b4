package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the result of the account settings screen (success or the error), once.
 */
public interface NXPAccountSettingsListener {
    void onResult(NXToyResult result);
}
