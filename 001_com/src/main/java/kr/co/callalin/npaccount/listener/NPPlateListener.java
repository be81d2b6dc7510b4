package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told each outcome of the base plate menu: a recipe's result, a meta click, or the plate's close.
 */
public interface NPPlateListener {
    void onActionPerformedResult(NXToyResult result);
}
