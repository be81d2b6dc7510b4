package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;

/**
 * Receives the result of connecting the signed-in user to Kakao.
 */
public interface NXPKakaoConnectionListener {
    void onResult(NXPKakaoConnectionResult result);
}
