package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to verifying a membership user without protection (email code).
 */
public class NXPVerifyUnprotectNUserResult extends NXToyResult {

    public NXPVerifyUnprotectNUserResult() {
        this(0, "", "");
    }

    public NXPVerifyUnprotectNUserResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
