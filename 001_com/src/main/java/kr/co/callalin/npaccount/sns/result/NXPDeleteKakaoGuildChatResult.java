package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to deleting a Kakao guild chat.
 */
public class NXPDeleteKakaoGuildChatResult extends NXToyResult {

    public NXPDeleteKakaoGuildChatResult() {
        this(0, "", "");
    }

    public NXPDeleteKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.DeleteKakaoGuildChat.getValue());
    }
}
