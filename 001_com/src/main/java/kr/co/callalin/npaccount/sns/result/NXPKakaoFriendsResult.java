package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The connected player's Kakao friends.
 */
public class NXPKakaoFriendsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXPKakaoFriendsResult() {
        this(0, "", "");
    }

    public NXPKakaoFriendsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetKakaoFriends.getValue());
    }

    public static class ResultSet {
        public List<Friend> friends = new ArrayList<>();
    }

    /** One friend as the Kakao provider gives it. */
    public static class Friend {
        public String playerId;
        public String memberKey;
        public String nickname;
        public String profileImageUrl;
        public String thumbnailImageUrl;
        public boolean isAllowedMessage;
        public int remainingInviteCount;
        public int remainingGroupMessageCount;
    }
}
