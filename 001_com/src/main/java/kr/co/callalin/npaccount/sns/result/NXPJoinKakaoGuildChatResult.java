package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to joining a Kakao guild chat.
 */
public class NXPJoinKakaoGuildChatResult extends NXToyResult {

    public NXPJoinKakaoGuildChatResult() {
        this(0, "", "");
    }

    public NXPJoinKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.JoinKakaoGuildChat.getValue());
    }
}
