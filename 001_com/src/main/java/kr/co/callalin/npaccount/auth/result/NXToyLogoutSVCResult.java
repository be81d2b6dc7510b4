package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to a logout.
 */
public class NXToyLogoutSVCResult extends NXToyResult {

    public NXToyLogoutSVCResult() {
        this(0, "", "");
    }

    public NXToyLogoutSVCResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
