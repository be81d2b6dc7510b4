package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to sending a feed message to a Kakao guild chat.
 */
public class NXPSendKakaoGuildChatFeedMessageResult extends NXToyResult {

    public NXPSendKakaoGuildChatFeedMessageResult() {
        this(0, "", "");
    }

    public NXPSendKakaoGuildChatFeedMessageResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.SendKakaoGuildChatFeedMessage.getValue());
    }
}
