package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to verifying an Arena email code for a password reset.
 */
public class NXPVerifyArenaAccountForResetPasswordResult extends NXToyResult {

    public NXPVerifyArenaAccountForResetPasswordResult() {
        this(0, "", "");
    }

    public NXPVerifyArenaAccountForResetPasswordResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
