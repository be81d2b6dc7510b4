package com.callalin.core.requestpostman.cache.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A request whose result may be kept for a while: how many seconds, and which results to keep.
 */
public interface NXPCachePolicyInterface {
    long getCacheExpiryDate();

    boolean shouldSaveCache(NXToyResult result);
}
