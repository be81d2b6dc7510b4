package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to checking a guest backup code: the guest it belongs to.
 */
public class NXToyValidateMGTokenResult extends NXToyResult {

    public ResultSet result;

    public NXToyValidateMGTokenResult() {
        this(0, "", "");
    }

    public NXToyValidateMGTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.ValidateMGToken.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String guid;
    }
}
