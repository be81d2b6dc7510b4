package kr.co.callalin.toy.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The game-facing result callback: every NPAccount request ends with one NXToyResult.
 */
public interface NPListener {
    void onResult(NXToyResult result);
}
