package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The result of the Kakao message settings screen: whether messages are allowed now.
 */
public class NXPKakaoMessageSettingsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXPKakaoMessageSettingsResult() {
        this(0, "", "");
    }

    public NXPKakaoMessageSettingsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.ShowKakaoMessageSettings.getValue());
    }

    public static class ResultSet {
        public boolean isAllowedMessage;
    }
}
