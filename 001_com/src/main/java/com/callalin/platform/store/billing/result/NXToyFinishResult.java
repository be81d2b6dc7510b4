package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/** Stamp server answer, fields named as in its JSON. */
public class NXToyFinishResult extends NXToyResult {
    public String stamp_token;
}
