package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Whether the account's login history is shown (exposure above 0) or hidden.
 */
public class NXPGetExposureLoginHistoryResult extends NXToyResult {

    public ResultSet result;

    public NXPGetExposureLoginHistoryResult() {
        this(0, "", "");
    }

    public NXPGetExposureLoginHistoryResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public int exposure;
    }
}
