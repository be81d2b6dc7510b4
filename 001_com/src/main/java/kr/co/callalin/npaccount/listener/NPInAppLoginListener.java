package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the result of an in-app account sign-in (success or the error), once.
 */
public interface NPInAppLoginListener {
    void onResult(NXToyResult result);
}
