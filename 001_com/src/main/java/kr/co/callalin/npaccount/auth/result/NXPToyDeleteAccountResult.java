package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to an account deletion; csUrl is the support page for a deletion the server could not finish.
 */
public class NXPToyDeleteAccountResult extends NXToyResult {

    public ResultSet result;

    public NXPToyDeleteAccountResult() {
        this(0, "", "");
    }

    public NXPToyDeleteAccountResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.UnregisterSVC.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String csUrl;
    }
}
