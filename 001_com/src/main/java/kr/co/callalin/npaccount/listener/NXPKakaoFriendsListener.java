package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;

/**
 * Receives the Kakao friends of the connected player.
 */
public interface NXPKakaoFriendsListener {
    void onResult(NXPKakaoFriendsResult result);
}
