package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A web token and state for the identity verification page.
 */
public class NXPEncryptForIdentityVerificationResponse extends NXToyResult {

    public ResultSet result;

    public NXPEncryptForIdentityVerificationResponse() {
        this(0, "", "");
    }

    public NXPEncryptForIdentityVerificationResponse(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String state;
        public String webToken;
    }
}
