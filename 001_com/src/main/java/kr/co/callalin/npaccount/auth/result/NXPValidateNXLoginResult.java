package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to checking a membership id and password before the sign-in.
 */
public class NXPValidateNXLoginResult extends NXToyResult {

    public NXPValidateNXLoginResult() {
        this(0, "", "");
    }

    public NXPValidateNXLoginResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
