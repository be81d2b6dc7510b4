package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to leaving a Kakao guild chat.
 */
public class NXPLeaveKakaoGuildChatResult extends NXToyResult {

    public NXPLeaveKakaoGuildChatResult() {
        this(0, "", "");
    }

    public NXPLeaveKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.LeaveKakaoGuildChat.getValue());
    }
}
