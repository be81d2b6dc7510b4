package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to agreeing to terms: the user's token, renewed by the agreement.
 */
public class NXToyAgreeTermResult extends NXToyResult {

    public ResultSet result;

    public NXToyAgreeTermResult() {
        this(0, "", "");
    }

    public NXToyAgreeTermResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.AgreeTerms.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String npToken;
    }
}
