package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the result of a sign-out (success or the error), once.
 */
public interface NPSignOutListener {
    void onResult(NXToyResult result);
}
