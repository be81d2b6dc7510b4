package com.callalin.core.requestpostman.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Told the result of a posted request, on the main thread.
 */
public interface NXToyRequestListener {
    void onComplete(NXToyResult result);
}
