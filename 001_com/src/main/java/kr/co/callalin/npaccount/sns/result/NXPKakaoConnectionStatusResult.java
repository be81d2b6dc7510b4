package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Whether Kakao is connected, with the connected player id.
 */
public class NXPKakaoConnectionStatusResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXPKakaoConnectionStatusResult() {
        this(0, "", "");
    }

    public NXPKakaoConnectionStatusResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetKakaoConnectionStatus.getValue());
    }

    public static class ResultSet {
        public boolean isConnected;
        public String playerId = "";
    }
}
