package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to linking a provider's member id to the user.
 */
public class NXToyLinkMemIDtoNPSNResult extends NXToyResult {

    public NXToyLinkMemIDtoNPSNResult() {
        this(0, "", "");
    }

    public NXToyLinkMemIDtoNPSNResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
