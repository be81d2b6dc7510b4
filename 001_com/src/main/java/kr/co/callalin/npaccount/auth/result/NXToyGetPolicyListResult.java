package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

/**
 * The user's policy settings, one entry per policy type.
 */
public class NXToyGetPolicyListResult extends NXToyResult {

    public ResultSet result;

    public NXToyGetPolicyListResult() {
        this(0, "", "");
    }

    public NXToyGetPolicyListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXPPolicy> policyList;
    }
}
