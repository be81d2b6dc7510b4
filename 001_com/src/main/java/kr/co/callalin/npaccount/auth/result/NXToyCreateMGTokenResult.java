package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A new guest backup code (migration token) and when it expires (milliseconds, UTC).
 */
public class NXToyCreateMGTokenResult extends NXToyResult {

    public ResultSet result;

    public NXToyCreateMGTokenResult() {
        this(0, "", "");
    }

    public NXToyCreateMGTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.CreateMGToken.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String mgToken;
        public long expirationDate;
    }
}
