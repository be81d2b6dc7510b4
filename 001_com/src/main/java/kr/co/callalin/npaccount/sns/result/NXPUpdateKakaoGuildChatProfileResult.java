package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The server's answer to updating the player's profile in a Kakao guild chat.
 */
public class NXPUpdateKakaoGuildChatProfileResult extends NXToyResult {

    public NXPUpdateKakaoGuildChatProfileResult() {
        this(0, "", "");
    }

    public NXPUpdateKakaoGuildChatProfileResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.UpdateKakaoGuildChatProfile.getValue());
    }
}
