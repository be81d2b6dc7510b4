package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The security state after a one-time password check, with the token the sign-in goes on with.
 */
public class NXPValidateNexonOtpSecurityInfoResult extends NXToyResult {

    public ResultSet result;

    public NXPValidateNexonOtpSecurityInfoResult() {
        this(0, "", "");
    }

    public NXPValidateNexonOtpSecurityInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String securityId;
        public int securityState;
        public String toySecurityToken;
    }
}
