package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyUserInfo;

/**
 * The signed-in user, as NPAccount.getUserInfo hands it to the game.
 */
public class NXToyUserInfoResult extends NXToyResult {

    public ResultSet result;

    public NXToyUserInfoResult() {
        this(0, "", "");
    }

    public NXToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetUserInfo.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public long npsn;
        public String guid;
        public NXToyUserInfo userInfo;
    }
}
