package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Whether the ad text message setting (policy type 1) is on.
 */
public class NXPGetAdMessagePolicyResult extends NXToyResult {

    public ResultSet result;

    public NXPGetAdMessagePolicyResult() {
        this(0, "", "");
    }

    public NXPGetAdMessagePolicyResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXPGetAdMessagePolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String name;
        public boolean enable;
    }
}
