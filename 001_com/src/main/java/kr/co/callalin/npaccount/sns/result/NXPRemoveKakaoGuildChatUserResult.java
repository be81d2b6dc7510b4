package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to removing a player from a Kakao guild chat.
 */
public class NXPRemoveKakaoGuildChatUserResult extends NXToyResult {

    public NXPRemoveKakaoGuildChatUserResult() {
        this(0, "", "");
    }

    public NXPRemoveKakaoGuildChatUserResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.RemoveKakaoGuildChatUser.getValue());
    }
}
