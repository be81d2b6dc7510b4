package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to creating a Kakao guild chat.
 */
public class NXPCreateKakaoGuildChatResult extends NXToyResult {

    public NXPCreateKakaoGuildChatResult() {
        this(0, "", "");
    }

    public NXPCreateKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.CreateKakaoGuildChat.getValue());
    }
}
