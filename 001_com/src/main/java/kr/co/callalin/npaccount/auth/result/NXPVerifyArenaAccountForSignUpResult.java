package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to verifying an Arena email code for a sign-up.
 */
public class NXPVerifyArenaAccountForSignUpResult extends NXToyResult {

    public NXPVerifyArenaAccountForSignUpResult() {
        this(0, "", "");
    }

    public NXPVerifyArenaAccountForSignUpResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
