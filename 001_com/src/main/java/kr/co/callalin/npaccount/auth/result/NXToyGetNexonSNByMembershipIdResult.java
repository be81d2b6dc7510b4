package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The membership number found for a membership id, as the server sends it (a string), and the NPSN.
 */
public class NXToyGetNexonSNByMembershipIdResult extends NXToyResult {

    public ResultSet result;

    public NXToyGetNexonSNByMembershipIdResult() {
        this(0, "", "");
    }

    public NXToyGetNexonSNByMembershipIdResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String nexonSN;
        public long npSN;
        public String memSNUuid;
    }
}
