package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the guest backup code that was created (an NXToyCreateMGTokenResult on success), or the
 * error.
 */
public interface NXPToyCreateMGTokenListener {
    void onResult(NXToyResult result);
}
