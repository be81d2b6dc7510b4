package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The result of connecting to Kakao: the Kakao player id and member key.
 */
public class NXPKakaoConnectionResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXPKakaoConnectionResult() {
        this(0, "", "");
    }

    public NXPKakaoConnectionResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.ConnectKakao.getValue());
    }

    public static class ResultSet {
        public String playerId = "";
        public String memberKey = "";
    }
}
