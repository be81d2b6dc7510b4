package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The result of sharing, with the share method the user chose.
 */
public class NXToyShareResult extends NXToyResult {

    public ResultSet result;

    public NXToyShareResult() {
        this(0, "", "");
    }

    public NXToyShareResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.Share.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public int shareAppNo;
    }
}
