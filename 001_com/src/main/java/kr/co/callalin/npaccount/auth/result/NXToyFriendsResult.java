package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.model.NXToyUserInfo;

import java.util.List;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The user's SNS friends: those who play (friends) and those to invite (invites).
 */
public class NXToyFriendsResult extends NXToyResult {

    public ResultSet result;

    public NXToyFriendsResult() {
        this(0, "", "");
    }

    public NXToyFriendsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetFriends.getValue());
        this.result = new ResultSet();
    }

    public NXToyFriendsResult(int errorCode, String errorText) {
        this(errorCode, errorText, errorText);
    }

    public NXToyFriendsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXToyUserInfo> friends;
        public List<NXToyUserInfo> invites;
        public int hasNext;
    }
}
