package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The connected Kakao player's profile and access token.
 */
public class NXPKakaoUserInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXPKakaoUserInfoResult() {
        this(0, "", "");
    }

    public NXPKakaoUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetKakaoUserInfo.getValue());
    }

    public static class ResultSet {
        public String playerId = "";
        public String memberKey = "";
        public String nickname = "";
        public String profileImageUrl = "";
        public String thumbnailImageUrl = "";
        public boolean isAllowedMessage;
        public int remainingInviteCount;
        public int remainingGroupMessageCount;
        public String accessToken = "";
    }
}
