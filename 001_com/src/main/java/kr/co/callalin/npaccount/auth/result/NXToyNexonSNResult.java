package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The membership number (NexonSN) a sign-in or lookup found, and the user's NPSN.
 */
public class NXToyNexonSNResult extends NXToyResult {

    public ResultSet result;

    public NXToyNexonSNResult() {
        this(0, "", "");
    }

    public NXToyNexonSNResult(int errorCode, String errorText) {
        this(errorCode, errorText, errorText);
    }

    public NXToyNexonSNResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public long nexonSN;
        public String nexonSNString;
        public long npSN;
        public String guid;
        public String memSNUuid;
    }
}
