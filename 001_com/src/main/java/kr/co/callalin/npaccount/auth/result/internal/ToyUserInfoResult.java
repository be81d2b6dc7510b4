package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyUserInfo;

import kr.co.callalin.npaccount.auth.result.internal.model.NsrrsPenaltyInfo;

/**
 * The signed-in user as the server (or a provider) describes it, before it is handed to the game
 * as an NXToyUserInfoResult.
 */
public class ToyUserInfoResult extends NXToyResult {

    public ResultSet result;

    public ToyUserInfoResult() {
        this(0, "", "");
    }

    public ToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetUserInfo.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public long npsn;
        public String guid;
        public String npsnString;
        public NXToyUserInfo npsnUserInfo;
        public NsrrsPenaltyInfo nsrrsPenaltyInfo;
    }
}
