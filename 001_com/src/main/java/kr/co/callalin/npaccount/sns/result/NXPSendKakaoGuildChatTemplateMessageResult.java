package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to sending a template message to a Kakao guild chat.
 */
public class NXPSendKakaoGuildChatTemplateMessageResult extends NXToyResult {

    public NXPSendKakaoGuildChatTemplateMessageResult() {
        this(0, "", "");
    }

    public NXPSendKakaoGuildChatTemplateMessageResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.SendKakaoGuildChatTemplateMessage.getValue());
    }
}
