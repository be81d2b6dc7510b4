package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.internal.model.NsrrsPenaltyInfo;

/**
 * The service-enter answer as the server sends it. Only the members read so far are here: a
 * banned user's penalty info, which carries the release token.
 */
public class EnterToyResult extends NXToyResult {

    public ResultSet result;

    public EnterToyResult() {
        this(0, "", "");
    }

    public EnterToyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.EnterToy.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public NsrrsPenaltyInfo nsrrsPenaltyInfo;
    }
}
