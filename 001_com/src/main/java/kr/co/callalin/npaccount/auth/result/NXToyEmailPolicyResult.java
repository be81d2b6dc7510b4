package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import com.callalin.core.push.NXPPolicy;

/**
 * The email notification policy after a change.
 */
public class NXToyEmailPolicyResult extends NXToyResult {

    public ResultSet result;

    public NXToyEmailPolicyResult() {
        this(0, "", "");
    }

    public NXToyEmailPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        public int isSubscription;
    }
}
