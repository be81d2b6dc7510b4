package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;

/**
 * Receives the result of creating a Kakao guild chat once the server answers.
 */
public interface NXPCreateKakaoGuildChatListener {
    void onResult(NXPCreateKakaoGuildChatResult result);
}
