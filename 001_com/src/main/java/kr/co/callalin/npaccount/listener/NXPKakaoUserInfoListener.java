package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult;

/**
 * Receives the connected Kakao player's info.
 */
public interface NXPKakaoUserInfoListener {
    void onResult(NXPKakaoUserInfoResult result);
}
