package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The membership number found for a Naver channel sign-in.
 */
public class NXToyGetNexonSNByNaverChannelResult extends NXToyResult {

    public ResultSet result;

    public NXToyGetNexonSNByNaverChannelResult() {
        this(0, "", "");
    }

    public NXToyGetNexonSNByNaverChannelResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String nexonSN;
        public long npSN;
    }
}
