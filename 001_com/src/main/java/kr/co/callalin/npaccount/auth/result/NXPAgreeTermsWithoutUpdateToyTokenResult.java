package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to agreeing to terms without renewing the user's token on the server; the token to keep.
 */
public class NXPAgreeTermsWithoutUpdateToyTokenResult extends NXToyResult {

    public ResultSet result;

    public NXPAgreeTermsWithoutUpdateToyTokenResult() {
        this(0, "", "");
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.AgreeTermsWithoutUpdateToyToken.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String npToken;
    }
}
